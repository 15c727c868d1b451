/*
 * Judges a single-channel send. When handleSendMessageResult rejects the result, the channel name
 * and error are logged and the thread's onFailure runs; on success, the channel name and message
 * text are logged.
 */
package com.fenvolia.autoremote.device;

import callbacks.ResultCallback;

import com.fenvolia.autoremote.communication.BasicResponseGCM;
import com.fenvolia.autoremote.AutoRemoteHelper;

class SendResultCallback implements ResultCallback<BasicResponseGCM> {
    final SendThroughChannelThread sendThroughChannelThread;

    SendResultCallback(SendThroughChannelThread sendThroughChannelThread) {
        this.sendThroughChannelThread = sendThroughChannelThread;
    }

    @Override
    public void run(BasicResponseGCM basicResponse) {
        // onFailure is run without a null check, so the thread has to be given one.
        if (!sendThroughChannelThread.device.handleSendMessageResult(sendThroughChannelThread.message, basicResponse)) {
            AutoRemoteHelper.logOut(sendThroughChannelThread.device.context, "Couldn't send through " + sendThroughChannelThread.channel.getChannelName() + ": " + basicResponse.getResponseError());
            sendThroughChannelThread.onFailure.run();
        } else {
            AutoRemoteHelper.logOut(sendThroughChannelThread.device.context, "Sent through " + sendThroughChannelThread.channel.getChannelName() + ": " + sendThroughChannelThread.message.getText());
        }
    }
}
