package com.fenvolia.autoremote.activity;

import android.content.Intent;

import com.fenvolia.autoremote.AutoRemoteHelper;
import com.fenvolia.autoremote.IntentWifiService;
import com.fenvolia.common.tasker.ActivityConfigBackgroundServiceBase;

/** EDIT screen of the Wi-Fi service action. */
public class ActivityConfigWifiService extends ActivityConfigBackgroundServiceBase<IntentWifiService> {
    @Override
    protected String getIconTempFileName() {
        return "ARiconwifi";
    }

    @Override
    protected String getServiceName() {
        return "Wifi";
    }

    @Override
    protected void insertLogSystem(String msg) {
        AutoRemoteHelper.logSystem(context, msg);
    }

    @Override
    protected IntentWifiService instantiateTaskerIntent() {
        return new IntentWifiService(this);
    }

    @Override
    protected IntentWifiService instantiateTaskerIntent(Intent intent) {
        return new IntentWifiService(this, intent);
    }

    @Override
    protected void notifyException(Throwable e) {
        AutoRemoteHelper.handleSendError(this, e);
    }
}
