package com.fenvolia.autoremote.activity;

import android.content.Intent;

import com.fenvolia.autoremote.AutoRemoteHelper;
import com.fenvolia.autoremote.IntentRemote;
import com.fenvolia.autoremote.IntentRemoteEvent;
import com.fenvolia.autoremote.R;
import com.fenvolia.common.tasker.PreferenceActivitySingle;
import com.fenvolia.common.tasker.TaskerVariableClass;

import java.util.ArrayList;

/** EDIT screen of the message condition; opened by Tasker's edit-event action it makes the event form. */
public class ActivityConfigConditionTasker extends PreferenceActivitySingle<IntentRemote> {
    @Override
    protected IntentRemote instantiateTaskerIntent() {
        return "net.dinglisch.android.tasker.ACTION_EDIT_EVENT".equals(getIntent().getAction()) ? new IntentRemoteEvent(this) : new IntentRemote(this);
    }

    @Override
    protected IntentRemote instantiateTaskerIntent(Intent intent) {
        return "net.dinglisch.android.tasker.ACTION_EDIT_EVENT".equals(intent.getAction()) ? new IntentRemoteEvent(this, intent) : new IntentRemote(this, intent);
    }

    @Override
    protected boolean isResultValid(IntentRemote taskerIntent) {
        return true;
    }

    @Override
    protected void notifyException(Throwable e) {
        AutoRemoteHelper.handleSendError(this, e);
    }

    @Override
    protected void fillManualVarNames(IntentRemote taskerIntent, ArrayList<TaskerVariableClass> vars) {
        vars.add(new TaskerVariableClass(taskerIntent.getMessageVarName(), "Message", false));
        vars.add(new TaskerVariableClass(taskerIntent.getCommVarName(), "Command (after =:=)", false));
        vars.add(new TaskerVariableClass(taskerIntent.getParamVarName(), "Parameters (before =:=)", true));
    }

    @Override
    protected int getLayoutId() {
        return R.xml.prefs_plugin_condition;
    }
}
