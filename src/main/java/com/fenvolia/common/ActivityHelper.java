package com.fenvolia.common;

import android.app.Activity;

/** Tracks whether its screen is in the foreground. */
public class ActivityHelper {
    private final Activity activity;
    private final boolean enabled;
    private final boolean trackResume;
    private boolean resumed;

    public ActivityHelper(Activity activity, boolean enabled, boolean trackResume) {
        this.activity = activity;
        this.enabled = enabled;
        this.trackResume = trackResume;
    }

    public boolean isResumed() {
        return resumed;
    }

    public void resume() {
        resumed = trackResume;
    }

    public void pause() {
        resumed = false;
    }

    public void release() {
        resumed = false;
    }
}
