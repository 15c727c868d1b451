/*
 * Compares this snapshot of typed settings against an older one and reports each setting whose
 * value changed.
 */
package com.fenvolia.common;

import androidx.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list of settings with their type.
 */
@Keep
public final class SettingsWithType extends ArrayList<SettingWithType> {
    public SettingsWithType() {}

    public SettingsWithType(Collection<SettingWithType> c) {
        super(c);
    }

    /**
     * Compare two lists of settings, returning a list of changes.
     */
    public final List<SettingWithChange> getDifferences(SettingsWithType old) {
        ArrayList<SettingWithChange> changes = new ArrayList<>();
        // The previous version of each current setting is the first old entry with the same name
        // and type, and values are compared with null-aware equality. Entries present in only one
        // list are never reported. Example: old secure a=1 and new secure a=2 give one change,
        // while a new system a=2 has no old match and gives none.
        for (SettingWithType current : this) {
            Setting setting = current.getSetting();
            SettingWithType previous = null;
            for (SettingWithType candidate : old) {
                if (Intrinsics.areEqual(candidate.getSetting().getName(), setting.getName())
                        && candidate.getType() == current.getType()) {
                    previous = candidate;
                    break;
                }
            }
            if (previous != null && !Intrinsics.areEqual(previous.getSetting().getValue(), setting.getValue())) {
                changes.add(new SettingWithChange(previous, current));
            }
        }
        return changes;
    }
}
