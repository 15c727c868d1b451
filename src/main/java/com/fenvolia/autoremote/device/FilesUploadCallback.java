/*
 * Success path of a message's file upload: it joins the uploaded file list into one string, stores
 * it on the message, and hands the message to the device's transport.
 */
package com.fenvolia.autoremote.device;

import callbacks.ResultCallback;

import com.fenvolia.common.Util;

import java.util.ArrayList;

class FilesUploadCallback implements ResultCallback<ArrayList<String>>{

    final SendMessageThread sendMessageThread;

    FilesUploadCallback(SendMessageThread sendMessageThread) {
        this.sendMessageThread = sendMessageThread;
    }

    @Override
    public void run(ArrayList<String> strings) {
        final String fileString = Util.listToString(strings);
        sendMessageThread.message.setFiles(fileString);
        sendMessageThread.device.sendMessageSpecific(sendMessageThread.message);
    }
}
