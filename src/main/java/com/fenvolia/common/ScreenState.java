package com.fenvolia.common;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

/** Whether the screen is on and whether the keyguard locks it. */
public class ScreenState {
    private final PowerManager powerManager;
    private final KeyguardManager keyguardManager;

    public ScreenState(Context context) {
        powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
    }

    public boolean isKeyguardLocked() {
        return keyguardManager.isKeyguardLocked();
    }

    public boolean isScreenUnlocked() {
        return powerManager.isInteractive() && !isKeyguardLocked();
    }
}
