/*
 * Configures the Bluetooth background service as a Tasker action through the shared
 * background-service base class. Every hook is fixed: the service is never lite, results are
 * always valid, and errors and log lines go through AutoRemoteHelper.
 */
package com.fenvolia.autoremote.activity;

import android.content.Intent;

import callbacks.ResultCallback;

import com.fenvolia.autoremote.AutoRemoteHelper;
import com.fenvolia.autoremote.IntentBluetoothService;
import com.fenvolia.common.tasker.ActivityConfigBackgroundServiceBase;

public class ActivityConfigBluetoothService extends ActivityConfigBackgroundServiceBase<IntentBluetoothService> {

    @Override
    protected String getIconTempFileName() {
        return "ARicon";
    }

    @Override
    protected String getServiceName() {
        return "Bluetooth";
    }

    @Override
    protected boolean isLite() {
        return false;
    }

    @Override
    protected void insertLogSystem(String msg) {
        AutoRemoteHelper.logSystem(context, msg);
    }

    /**
     * Answers the lite check at once with false, matching isLite.
     */
    @Override
    public void isLiteWithCheck(ResultCallback callback) {
        callback.run(false);
    }

    @Override
    protected IntentBluetoothService instantiateTaskerIntent() {
        return new IntentBluetoothService(ActivityConfigBluetoothService.this);
    }

    @Override
    protected void notifyException(Throwable e) {
        AutoRemoteHelper.handleSendError(this, e);
    }

    @Override
    protected IntentBluetoothService instantiateTaskerIntent(Intent intent) {
        return new IntentBluetoothService(this, intent);
    }

    /**
     * The result is always accepted, so any configuration can be saved.
     */
    @Override
    protected boolean isResultValid(IntentBluetoothService taskerIntent) {
        return true;
    }


}
