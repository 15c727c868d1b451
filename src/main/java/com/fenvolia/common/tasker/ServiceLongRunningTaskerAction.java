package com.fenvolia.common.tasker;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import callbacks.ResultCallback;

/** Runs an action that finishes later, then reports its result to the host's completion intent. */
public abstract class ServiceLongRunningTaskerAction extends Service {
    protected Context context;

    protected abstract IntentTaskerActionPluginFactory getIntentFactory(Context context);

    protected abstract void notifyException(Exception e);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        context = this;
        final IntentTaskerActionPlugin plugin = intent == null ? null : getIntentFactory(this).get(intent);
        if (plugin == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        ResultCallback<ActionFireResult> done = new ResultCallback<ActionFireResult>() {
            @Override
            public void run(ActionFireResult result) {
                signalFinish(context, plugin, result);
                stopSelf(startId);
            }
        };
        try {
            plugin.setCallback(done);
            plugin.fireBase(done);
        } catch (Exception e) {
            notifyException(e);
            done.run(new ActionFireResult(e));
        }
        return START_NOT_STICKY;
    }

    public static void signalFinish(Context context, IntentTaskerActionPlugin plugin, ActionFireResult result) {
        sendCompletion(context, plugin.fireIntent, IntentTaskerActionPlugin.getResultCode(result), plugin.getResultVars(result));
    }

    /** Tasker's completion: the URI the host put in the fire intent, with result code and variables. */
    public static void sendCompletion(Context context, Intent fireIntent, int resultCode, Bundle vars) {
        String uri = fireIntent == null ? null : fireIntent.getStringExtra(IntentTaskerPlugin.TASKER + "extras.COMPLETION_INTENT");
        if (uri == null) return;
        try {
            context.sendBroadcast(Intent.parseUri(uri, Intent.URI_INTENT_SCHEME)
                    .putExtra(IntentTaskerPlugin.TASKER + "extras.RESULT_CODE", resultCode)
                    .putExtra(IntentTaskerPlugin.EXTRA_VARIABLES, vars));
        } catch (java.net.URISyntaxException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
