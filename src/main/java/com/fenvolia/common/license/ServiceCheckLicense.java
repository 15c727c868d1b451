package com.fenvolia.common.license;

import android.content.Context;
import android.content.Intent;

/** Tells the app's components that the full version was just unlocked. */
public abstract class ServiceCheckLicense {
    public static final String ACTION_FULL_UNLOCKED = "com.fenvolia.common.license.FULL_UNLOCKED";

    public static void broadcastFullUnlocked(Context context) {
        context.sendBroadcast(new Intent(ACTION_FULL_UNLOCKED).setPackage(context.getPackageName()));
    }
}
