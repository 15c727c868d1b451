package com.fenvolia.autoremote.activity;

import android.content.Intent;

import com.fenvolia.autoremote.AutoRemoteHelper;
import com.fenvolia.autoremote.IntentQuery;
import com.fenvolia.autoremote.R;
import com.fenvolia.autoremote.device.DevicesForQuery;
import com.fenvolia.common.tasker.PreferenceActivitySingle;
import com.fenvolia.common.tasker.TaskerVariableClass;

import java.util.ArrayList;

/** EDIT screen of the query action: nothing to set; lists the device variables it fills. */
public class ActivityConfigQuery extends PreferenceActivitySingle<IntentQuery> {
    @Override
    protected IntentQuery instantiateTaskerIntent() {
        return new IntentQuery(this);
    }

    @Override
    protected IntentQuery instantiateTaskerIntent(Intent intent) {
        return new IntentQuery(this, intent);
    }

    @Override
    protected boolean isResultValid(IntentQuery taskerIntent) {
        return true;
    }

    @Override
    protected void notifyException(Throwable e) {
        AutoRemoteHelper.handleSendError(this, e);
    }

    @Override
    protected String getVarNamePrefix() {
        return "ar";
    }

    @Override
    protected void fillManualVarNames(IntentQuery taskerIntent, ArrayList<TaskerVariableClass> vars) {
        vars.addAll(getVars(DevicesForQuery.class));
        vars.add(new TaskerVariableClass("arownname", "Own Device Name", false));
        vars.add(new TaskerVariableClass("arownkey", "Own Device Key", false));
        vars.add(new TaskerVariableClass("arservicewifi", "Wifi Service Running", false));
        vars.add(new TaskerVariableClass("arservicebt", "Bluetooth Service Running", false));
    }

    @Override
    protected int getLayoutId() {
        return R.xml.prefs_plugin_empty;
    }
}
