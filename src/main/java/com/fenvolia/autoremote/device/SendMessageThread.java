/*
 * Background send of one message. It runs the device's pre-send hook first. When the device
 * accepts files and a file handler exists, it uploads attached files and lets the upload callbacks
 * finish the send. Otherwise it hands the message straight to sendMessageSpecific.
 */
package com.fenvolia.autoremote.device;

import com.fenvolia.autoremote.AutoRemoteHelper;
import com.fenvolia.autoremote.R;
import com.fenvolia.autoremote.communication.Message;
import com.fenvolia.common.Util;

import java.util.ArrayList;

class SendMessageThread extends Thread{
    final Device device;
    final Message message;

    SendMessageThread(Device device, Message message) {
        this.device = device;
        this.message = message;
    }

    public void run() {
        device.doBeforeSendingMessage(message);
        if (device.canReceiveFiles()) {
            final FileHandlingDevices deviceThatCanHandleFiles = device.getDeviceThatCanHandleFiles();
            // Any file handler at all counts as found.
            boolean foundDropboxDevice = deviceThatCanHandleFiles.size() > 0;
            ArrayList<String> filesToUpload = message.getFilesArrayList();
            // Uploads only with a non-empty list and a handler. The message is then sent from
            // FilesUploadCallback, or not at all if the upload fails.
            if (filesToUpload != null && filesToUpload.size() != 0 && foundDropboxDevice) {
                deviceThatCanHandleFiles.sendFiles(
                        device.context,
                        device,
                        filesToUpload,
                        new FilesUploadCallback(this),
                        new FilesErrorCallback(this)
                );
            } else {
                // With files but no handler, the user is warned and the message still goes out
                // without its files uploaded.
                if (filesToUpload != null && filesToUpload.size() > 0) {
                    AutoRemoteHelper.logOutResult(device.context, "Can't send files. Register with Dropbox or Google Drive first.", null);
                    Util.showNotification(device.context, R.drawable.action_camera, "Can't send files", "Register a Dropbox or Google Drive device first.");
                }
                device.sendMessageSpecific(message);
            }
        } else {
            device.sendMessageSpecific(message);
        }

    }
}
