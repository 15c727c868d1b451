package com.fenvolia.common.activity;

import android.app.Activity;
import android.content.Context;

import com.fenvolia.reactive.ActivityBlankRx;

/** Opens an invisible activity to host a dialog and waits until it exists; call off the main thread. */
public abstract class ActivityBlank {
    public static Activity start(Context context, int themeId) {
        return (Activity) ActivityBlankRx.Companion.requestNewTask().blockingGet();
    }
}
