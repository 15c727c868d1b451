/*
 * Tasker background-service plugin that keeps a single static BluetoothServer shared by every
 * instance of the class. fire and fireWhenAlreadyRunning create and start the server lazily. The
 * destroy action stops it and clears the reference, so the next fire starts a fresh server. The
 * base class builds the service notification and config screen from the values these overrides
 * return, and sends this class's log lines to the Bluetooth log.
 */
package com.fenvolia.autoremote;

import com.fenvolia.autoremote.BluetoothServer;

import callbacks.ResultCallback;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.autoremote.activity.ActivityConfigBluetoothService;
import com.fenvolia.autoremote.service.ServiceBackgroundTaskerActionAutoRemoteBluetooth;
import com.fenvolia.common.tasker.ActionFireResult;
import com.fenvolia.common.tasker.IntentBackgroundServiceBase;

public class IntentBluetoothService extends IntentBackgroundServiceBase {
    @Override
    protected void insertLogBackgroundService(String text) {
        AutoRemoteHelper.logBluetooth(context,text);
    }

    public IntentBluetoothService(Context context) {
        super(context);
    }

    /**
     * Static so that every plugin instance sees the same server. Null means no server is running.
     */
    private static BluetoothServer btInstance;

    public IntentBluetoothService(Context context, Intent innerIntent) {
        super(context, innerIntent);
    }

    static BluetoothServer getInstance() {
        return btInstance;
    }

    static void setInstance(BluetoothServer btInstance) {
        IntentBluetoothService.btInstance = btInstance;
    }

    /**
     * A server is only created and started when none exists, so repeated fires reuse the running
     * one.
     */
    private void ensureStarted() {
        if (btInstance == null) {
            btInstance = new BluetoothServer(context);
            btInstance.start();
        }
    }

    @Override
    public void fire(ResultCallback receiver) {
        ensureStarted();
        // Success is reported as soon as the server has been started. fireWhenAlreadyRunning only
        // ensures the server is running and never calls its receiver.
        receiver.run(new ActionFireResult(true));
    }

    @Override
    public void fireWhenAlreadyRunning(ResultCallback receiver) {
        ensureStarted();
    }

    @Override
    protected Class getConfigActivity() {
        return ActivityConfigBluetoothService.class;
    }

    @Override
    protected int getDefaultNotificationIcon() {
        return R.drawable.autoremote;
    }

    @Override
    protected String getDefaultNotificationText() {
        return "Can receive messages via BT";
    }

    @Override
    protected String getDefaultNotificationTitle() {
        return "AutoRemote Bluetooth Service";
    }

    @Override
    public ResultCallback getDestroyAction() {
        // The argument passed to this callback is itself a callback. The server is stopped and
        // cleared if one exists, and success is then reported to that inner callback either way.
        return new ResultCallback() {
            @Override
            public void run(Object result) {
                if (getInstance() != null) {
                    getInstance().stop();
                    setInstance(null);
                }
                ((ResultCallback) result).run(new ActionFireResult(true));
            }

        };
    }

    @Override
    public Class getLongRunningServiceClass() {
        return ServiceBackgroundTaskerActionAutoRemoteBluetooth.class;
    }

    @Override
    protected String getNotifierAction() {
        return "com.example.autoremote.action.BLUETOOTH_SERVICE_STATUS_CHANGED";
    }

    @Override
    public String getServiceName() {
        return "Bluetooth Service";
    }
}
