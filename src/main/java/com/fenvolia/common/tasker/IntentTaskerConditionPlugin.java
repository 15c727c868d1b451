package com.fenvolia.common.tasker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenvolia.common8.TaskerPluginUpdate;

import java.util.HashMap;

/** A plug-in condition or event (QUERY_CONDITION), satisfied from the last received update. */
public abstract class IntentTaskerConditionPlugin extends IntentTaskerPlugin {

    public IntentTaskerConditionPlugin(Context context) {
        super(context);
    }

    public IntentTaskerConditionPlugin(Context context, Intent intent) {
        super(context, intent);
    }

    public abstract boolean isConditionSatisfied();

    protected boolean isEvent() {
        return false;
    }

    protected boolean isTaskerEvent() {
        return false;
    }

    protected TaskerPluginUpdate getLastReceivedUpdate() {
        return null;
    }

    protected Object getUpdateSpecific() {
        TaskerPluginUpdate update = getLastReceivedUpdate();
        return update == null ? null : update.getUpdate();
    }

    public Object getUpdateFromLastReceivedUpdate() {
        return getUpdateSpecific();
    }

    /** The message id the host passed back from a REQUEST_QUERY, 0 if none. */
    public int getPassThroughMessageId() {
        Bundle passThrough = fireIntent == null ? null : fireIntent.getBundleExtra(EXTRA_PASS_THROUGH);
        return passThrough == null ? 0 : passThrough.getInt(MESSAGE_ID);
    }

    /** An update answers this query unless the query names another update's message id. */
    public boolean accepts(TaskerPluginUpdate update) {
        if (update == null) return false;
        int id = getPassThroughMessageId();
        return id == 0 || id == update.getMessageId();
    }

    @Override
    public void fillLocalVarsAndValues(HashMap vars) {
        Object update = getUpdateFromLastReceivedUpdate();
        if (update != null) vars.putAll(getLocalVarAndValues(context, getVarNamePrefix(), update));
    }

    /** Sets the message, command (after =:=) and parameter (words before =:=, as an array) variables. */
    public void fillLocalVarsAndValues(String message, HashMap vars, String messageVarName, String commVarName, String paramVarName) {
        BroadcastReceiverQuery.fillLocalVarsAndValues(context, vars, message, messageVarName, commVarName, paramVarName);
    }
}
