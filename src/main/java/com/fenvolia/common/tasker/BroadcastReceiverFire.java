package com.fenvolia.common.tasker;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import callbacks.ResultCallback;

/** Receives the host's FIRE_SETTING and runs the action its bundle names. */
public abstract class BroadcastReceiverFire extends BroadcastReceiver {

    protected abstract IntentTaskerActionPluginFactory getIntentFactory(Context context);

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (!"com.twofortyfouram.locale.intent.action.FIRE_SETTING".equals(intent.getAction())) return;
        final IntentTaskerActionPlugin plugin = getIntentFactory(context).get(intent);
        if (plugin == null) return;
        Class service = plugin.getLongRunningServiceClass();
        if (service != null) {
            // pending: the service reports through the host's completion intent
            if (isOrderedBroadcast()) setResultCode(Activity.RESULT_FIRST_USER + 2);
            context.startService(new Intent(intent).setClass(context, service));
            return;
        }
        final boolean[] inReceive = {true};
        plugin.fireBase(new ResultCallback<ActionFireResult>() {
            @Override
            public void run(ActionFireResult result) {
                if (inReceive[0] && isOrderedBroadcast()) {
                    setResultCode(IntentTaskerActionPlugin.getResultCode(result));
                    getResultExtras(true).putBundle(IntentTaskerPlugin.EXTRA_VARIABLES, plugin.getResultVars(result));
                } else {
                    ServiceLongRunningTaskerAction.signalFinish(context, plugin, result);
                }
            }
        });
        inReceive[0] = false;
    }
}
