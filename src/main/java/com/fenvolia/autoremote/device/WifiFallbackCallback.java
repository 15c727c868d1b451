/*
 * Second step of notification delivery: once the Wi-Fi attempt reports back, whatever its result,
 * it tries Bluetooth for the same notification and chains BluetoothFallbackCallback, which then
 * sends through GCM.
 */
package com.fenvolia.autoremote.device;

import callbacks.ResultCallback;

import com.fenvolia.autoremote.communication.BasicResponseGCM;

class WifiFallbackCallback implements ResultCallback<BasicResponseGCM> {
    final NotificationFilesCallback notificationFilesCallback;

    WifiFallbackCallback(NotificationFilesCallback notificationFilesCallback) {
        this.notificationFilesCallback = notificationFilesCallback;
    }

    @Override
    public void run(BasicResponseGCM result) {
        notificationFilesCallback.device.sendNotificationThroughBluetooth(notificationFilesCallback.notification, new BluetoothFallbackCallback(this), false);
    }
}
