/*
 * Last step of the notification delivery chain: once the Bluetooth attempt reports back, the same
 * notification is sent through the GCM channel.
 */
package com.fenvolia.autoremote.device;

import callbacks.ResultCallback;

import com.fenvolia.autoremote.communication.BasicResponseGCM;

class BluetoothFallbackCallback implements ResultCallback<BasicResponseGCM> {
    final WifiFallbackCallback wifiFallbackCallback;

    BluetoothFallbackCallback(WifiFallbackCallback wifiFallbackCallback) {
        this.wifiFallbackCallback = wifiFallbackCallback;
    }

    @Override
    public void run(BasicResponseGCM result) {
        // The result is not inspected, so the GCM send follows whatever the Bluetooth step
        // reported.
        wifiFallbackCallback.notificationFilesCallback.device.sendNotificationThroughGCM(wifiFallbackCallback.notificationFilesCallback.notification);
    }
}
