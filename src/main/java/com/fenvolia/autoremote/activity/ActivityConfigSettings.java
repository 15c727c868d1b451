package com.fenvolia.autoremote.activity;

import android.content.Intent;

import com.fenvolia.autoremote.AutoRemoteHelper;
import com.fenvolia.autoremote.IntentSettings;
import com.fenvolia.autoremote.R;
import com.fenvolia.common.tasker.PreferenceActivitySingle;

/** EDIT screen of the settings action: the three yes/no settings it writes. */
public class ActivityConfigSettings extends PreferenceActivitySingle<IntentSettings> {
    @Override
    protected IntentSettings instantiateTaskerIntent() {
        return new IntentSettings(this);
    }

    @Override
    protected IntentSettings instantiateTaskerIntent(Intent intent) {
        return new IntentSettings(this, intent);
    }

    @Override
    protected boolean isResultValid(IntentSettings taskerIntent) {
        return true;
    }

    @Override
    protected void notifyException(Throwable e) {
        AutoRemoteHelper.handleSendError(this, e);
    }

    @Override
    protected int getLayoutId() {
        return R.xml.prefs_plugin_settings;
    }
}
