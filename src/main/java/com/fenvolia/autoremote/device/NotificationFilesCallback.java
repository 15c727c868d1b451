/*
 * Receives a notification's five resolved file slots, writes them back onto the notification, and
 * starts delivery over Wi-Fi. WifiFallbackCallback and BluetoothFallbackCallback then continue
 * with Bluetooth and GCM.
 */
package com.fenvolia.autoremote.device;

import callbacks.ResultCallback;

import com.fenvolia.autoremote.communication.Notification;

import java.util.ArrayList;

class NotificationFilesCallback implements ResultCallback<ArrayList<String>>{
    final Device device;
    final Notification notification;

    NotificationFilesCallback(Device device, Notification notification) {
        this.device = device;
        this.notification = notification;
    }

    @Override
    public void run(ArrayList<String> files) {
        // The slots are read by position, in the order Device.sendNotification adds them; a list
        // shorter than five throws.
        String icon = files.get(0);
        String picture = files.get(1);
        String action1IconForNotification = files.get(2);
        String action2IconForNotification = files.get(3);
        String action3IconForNotification = files.get(4);

        notification.setIcon(icon);
        notification.setPicture(picture);
        notification.setAction1IconPath(action1IconForNotification);
        notification.setAction2IconPath(action2IconForNotification);
        notification.setAction3IconPath(action3IconForNotification);
        device.sendNotificationThroughWifi(notification, new WifiFallbackCallback(this), false);
    }
}
