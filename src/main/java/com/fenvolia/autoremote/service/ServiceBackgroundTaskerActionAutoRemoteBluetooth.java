/*
 * Background Tasker action service that runs without a wake lock. After the base class handles
 * each start command, it turns Bluetooth on if the device has an adapter and the adapter is off.
 */
package com.fenvolia.autoremote.service;

import background.ServiceBackgroundTaskerActionAutoRemoteBase;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.fenvolia.common.tasker.IntentBackgroundServiceBase;

public class ServiceBackgroundTaskerActionAutoRemoteBluetooth extends ServiceBackgroundTaskerActionAutoRemoteBase {

    @Override
    protected boolean useWakeLock(IntentBackgroundServiceBase intent) {
        return false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The base class runs first and its return value is kept, so the Bluetooth step does not
        // change the restart behavior.
        int result = super.onStartCommand(intent, flags, startId);
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A null adapter means the device has no Bluetooth, and the step is skipped.
        if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.enable();
        }
        return result;
    }
}
