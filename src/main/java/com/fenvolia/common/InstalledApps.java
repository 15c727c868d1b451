package com.fenvolia.common;

import java.util.ArrayList;
import java.util.Collection;

/** Installed apps: each app's label (name) and package name (value). */
public class InstalledApps extends ArrayList<NamedValue> {
    public InstalledApps() {
    }

    public InstalledApps(Collection<? extends NamedValue> apps) {
        super(apps);
    }
}
