/*
 * Error path of a message's file upload: it logs the failure, naming the device and the error
 * text, and does not send the message.
 */
package com.fenvolia.autoremote.device;

import callbacks.ResultCallback;

import com.fenvolia.autoremote.AutoRemoteHelper;

class FilesErrorCallback implements ResultCallback<String> {
    final SendMessageThread sendMessageThread;

    FilesErrorCallback(SendMessageThread sendMessageThread) {
        this.sendMessageThread = sendMessageThread;
    }

    @Override
    public void run(String s) {
        AutoRemoteHelper.logUnableToSend(sendMessageThread.device.context, "Error sending files: " + s, sendMessageThread.device);
    }
}
