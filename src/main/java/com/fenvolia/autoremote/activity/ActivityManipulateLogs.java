/*
 * A preference screen for the logs intent. It builds the intent object with or without an incoming
 * Intent, accepts every result, sends errors to the shared send-error handler and loads its
 * preferences from prefs_manipulate_logs.
 */
package com.fenvolia.autoremote.activity;

import android.content.Intent;

import com.fenvolia.autoremote.AutoRemoteHelper;
import com.fenvolia.autoremote.IntentLogs;
import com.fenvolia.autoremote.R;
import com.fenvolia.common.tasker.PreferenceActivitySingle;

public class ActivityManipulateLogs extends PreferenceActivitySingle<IntentLogs> {


    @Override
    protected IntentLogs instantiateTaskerIntent() {
        return new IntentLogs(this);
    }

    @Override
    protected IntentLogs instantiateTaskerIntent(Intent intent) {
        return new IntentLogs(this, intent);
    }

    @Override
    protected boolean isResultValid(IntentLogs intent) {
        return true;
    }

    @Override
    protected void notifyException(Throwable e) {
        AutoRemoteHelper.handleSendError(this, e);
    }

    @Override
    protected int getLayoutId() {
        return R.xml.prefs_manipulate_logs;
    }
}
