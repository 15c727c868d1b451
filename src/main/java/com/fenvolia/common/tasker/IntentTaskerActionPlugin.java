package com.fenvolia.common.tasker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenvolia.common.PreferenceStore;

import java.util.HashMap;

import callbacks.ResultCallback;

/** A plug-in action (FIRE_SETTING): fire() does the work and hands back an ActionFireResult. */
public abstract class IntentTaskerActionPlugin extends IntentTaskerPlugin {
    protected ResultCallback<ActionFireResult> callback;

    public IntentTaskerActionPlugin(Context context) {
        super(context);
    }

    public IntentTaskerActionPlugin(Context context, Intent intent) {
        super(context, intent);
    }

    public ActionFireResult fire() {
        return new ActionFireResult(true);
    }

    public void fire(ResultCallback<ActionFireResult> callback) {
        callback.run(fire());
    }

    public void fireBase(ResultCallback<ActionFireResult> callback) {
        fire(callback);
    }

    public void setCallback(ResultCallback<ActionFireResult> callback) {
        this.callback = callback;
    }

    /** A service class here makes the action run there and report to the host when done. */
    public Class getLongRunningServiceClass() {
        return null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onActivityResume() {
    }

    /** Writes a yes/no list value ("true"/"false") to a boolean preference; unset leaves it. */
    protected void changeBooleanSetting(String value, int prefKey) {
        if (value != null && !value.isEmpty()) PreferenceStore.setBoolean(context, context.getString(prefKey), Boolean.parseBoolean(value));
    }

    /** An action run in a service asks the host to wait for its completion (60 s at most). */
    @Override
    public Intent getResultIntent(String[] relevantVariables) {
        Intent result = super.getResultIntent(relevantVariables);
        return getLongRunningServiceClass() == null ? result : result.putExtra(TASKER + "extras.REQUESTED_TIMEOUT", 60000);
    }

    /** Tasker's result code: OK, or failed. */
    public static int getResultCode(ActionFireResult result) {
        return result.success ? Activity.RESULT_OK : Activity.RESULT_FIRST_USER + 1;
    }

    /** The local variables of this action, plus %errmsg when it failed. */
    public Bundle getResultVars(ActionFireResult result) {
        HashMap<String, String> vars = new HashMap<>();
        fillLocalVarsAndValues(vars);
        if (!result.success && result.errorMessage != null) vars.put("errmsg", result.errorMessage);
        return getVarsBundle(vars);
    }
}
