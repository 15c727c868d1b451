package com.fenvolia.autoremote.activity;

import android.content.Intent;

import com.fenvolia.common.tasker.ActivityConfigCommand;
import com.fenvolia.common.tasker.IntentCommand;

/** EDIT screen of the command condition (IntentCommand). */
public class ActivityConfigCommandTasker extends ActivityConfigCommand<IntentCommand> {
    @Override
    protected IntentCommand instantiateTaskerIntent() {
        return new IntentCommand(this);
    }

    @Override
    protected IntentCommand instantiateTaskerIntent(Intent intent) {
        return new IntentCommand(this, intent);
    }
}
