/*
 * Hosts a plugin action that needs an activity. The subclass's factory turns the launching intent
 * into an IntentTaskerActionPlugin, which is fired once. When the action reports its result, the
 * activity finishes and passes the result to ServiceLongRunningTaskerAction.signalFinish. Activity
 * results and resume events are forwarded to the plugin intent, and a flag saved with the instance
 * state keeps a recreated activity from firing the action again.
 */
package com.fenvolia.common.tasker;

import callbacks.ResultCallback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenvolia.common8.AndroidVersion;

public abstract class ActivityLongRunningTaskerAction extends Activity{
    private static final String hasDoneAction = "HAS_DONE_ACTION";
    protected IntentTaskerActionPlugin taskerIntent;
    private Intent originalIntent;
    protected Context context;
    private IntentTaskerPluginFactory<IntentTaskerActionPlugin> factory;

    protected abstract IntentTaskerPluginFactory<IntentTaskerActionPlugin> getIntentFactory(Context context);

    /**
     * Creates the factory on first use and reuses it afterwards.
     */
    private IntentTaskerPluginFactory<IntentTaskerActionPlugin> getIntentFactoryNotNull() {
        if (factory == null) {
            factory = getIntentFactory(this);
        }
        return factory;
    }

    protected IntentTaskerActionPlugin instantiateTaskerIntent(Intent intent) {
        return getIntentFactoryNotNull().get(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Removes the dimming behind the window on API 16 and above.
        if (AndroidVersion.isSdkAtLeast(16))
            getWindow().setDimAmount(0.0f);
        originalIntent = getIntent();
        taskerIntent = instantiateTaskerIntent(originalIntent);
        final ResultCallback<ActionFireResult> callback = new ResultCallback<ActionFireResult>() {
            @Override
            public void run(final ActionFireResult result) {
                signalFinish(taskerIntent, result);
            }
        };
        // After recreation only the callback is attached again, so a later result reaches this
        // instance without the action being fired twice.
        if (savedInstanceState != null && savedInstanceState.getBoolean(hasDoneAction)) {
            taskerIntent.setCallback(callback);
        } else {
            try {
                taskerIntent.setCallback(callback);
                taskerIntent.fireBase(callback);
            } catch (Exception main) {
                notifyException(main);
                signalFinish(taskerIntent, new ActionFireResult(false));
            }
        }
    }

    protected void notifyException(Exception main) {
        com.fenvolia.common.Util.notifyException(context, main);
    }

    protected void signalFinish(final IntentTaskerActionPlugin intent, ActionFireResult result) {
        finish();
        ServiceLongRunningTaskerAction.signalFinish(context, intent, result);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        taskerIntent.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        taskerIntent.onActivityResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written whenever state is saved, so any later recreation skips firing.
        outState.putBoolean(hasDoneAction, true);
    }
}
