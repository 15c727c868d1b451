package com.fenvolia.common.tasker;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import callbacks.ResultCallback;

/** Service form of the fire receiver: runs the action off the main thread and reports through the completion intent. */
public abstract class IntentServiceFire extends IntentService {
    public IntentServiceFire() {
        super("IntentServiceFire");
    }

    protected abstract IntentTaskerActionPluginFactory getIntentFactory(Context context);

    @Override
    protected void onHandleIntent(Intent intent) {
        final IntentTaskerActionPlugin plugin = intent == null ? null : getIntentFactory(this).get(intent);
        if (plugin == null) return;
        plugin.fireBase(new ResultCallback<ActionFireResult>() {
            @Override
            public void run(ActionFireResult result) {
                ServiceLongRunningTaskerAction.signalFinish(IntentServiceFire.this, plugin, result);
            }
        });
    }
}
