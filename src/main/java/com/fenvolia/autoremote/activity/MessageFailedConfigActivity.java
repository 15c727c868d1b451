package com.fenvolia.autoremote.activity;

import android.content.Intent;

import com.fenvolia.autoremote.AutoRemoteHelper;
import com.fenvolia.autoremote.IntentMessageFailed;
import com.fenvolia.autoremote.R;
import com.fenvolia.common.tasker.PreferenceActivitySingle;

/** EDIT screen of the message-failed event: nothing to set. */
public class MessageFailedConfigActivity extends PreferenceActivitySingle<IntentMessageFailed> {
    @Override
    protected IntentMessageFailed instantiateTaskerIntent() {
        return new IntentMessageFailed(this, new Intent());
    }

    @Override
    protected IntentMessageFailed instantiateTaskerIntent(Intent intent) {
        return new IntentMessageFailed(this, intent);
    }

    @Override
    protected boolean isResultValid(IntentMessageFailed taskerIntent) {
        return true;
    }

    @Override
    protected void notifyException(Throwable e) {
        AutoRemoteHelper.handleSendError(this, e);
    }

    @Override
    protected int getLayoutId() {
        return R.xml.prefs_plugin_empty;
    }
}
