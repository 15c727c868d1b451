/*
 * Answers Android version questions against the device API level and, for the strictest check,
 * also against the app's target SDK from ServiceStarter. The device level is read from
 * Build.VERSION.SDK_INT once, when the class loads.
 */
package com.fenvolia.common8;

import android.os.Build;

import com.fenvolia.common.AppContextProvider;
import com.fenvolia.common.Util;

public abstract class AndroidVersion {
    public static final int sdkInt;

    static {
        sdkInt = Build.VERSION.SDK_INT;
    }

    /**
     * Returns true when READ_EXTERNAL_STORAGE is granted. Without it, returns true unless both the
     * device and the target SDK are 30 or higher. For example, device 33 with target 29 still
     * returns true.
     */
    public static final boolean canReadExternalStorage() {
        if (Util.hasPermission(AppContextProvider.getInstance(), "android.permission.READ_EXTERNAL_STORAGE")) {
            return true;
        }
        return !isSdkAtLeastTarget(30);
    }

    public static final boolean isSdkEqual(int apiLevel) {
        return sdkInt == apiLevel;
    }

    public static final boolean isSdkBelow(int apiLevel) {
        return sdkInt < apiLevel;
    }

    public static final boolean isSdkAtMost(int apiLevel) {
        return sdkInt <= apiLevel;
    }

    public static final boolean isSdkAtLeast(int apiLevel) {
        return sdkInt >= apiLevel;
    }

    // Both the device and the app's target SDK must reach the given level
    public static final boolean isSdkAtLeastTarget(int apiLevel) {
        return isSdkAtLeast(apiLevel) && ServiceStarter.getTargetSdk() >= apiLevel;
    }
}
