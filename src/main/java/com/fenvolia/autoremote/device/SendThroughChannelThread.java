/*
 * Sends one message over one given channel on its own thread, after stamping it with the local
 * sender id. SendResultCallback reads these fields to report the outcome and run onFailure.
 */
package com.fenvolia.autoremote.device;

import com.fenvolia.autoremote.communication.CommunicationChannel;
import com.fenvolia.autoremote.communication.Message;
import com.fenvolia.autoremote.AutoRemoteHelper;

class SendThroughChannelThread extends Thread{
    final Device device;
    final Message message;
    final CommunicationChannel channel;
    final Runnable onFailure;

    SendThroughChannelThread(Device device, Message message, CommunicationChannel channel, Runnable onFailure) {
        this.device = device;
        this.message = message;
        this.channel = channel;
        this.onFailure = onFailure;
    }

    public void run() {
        // Overwrites any sender already on the message with the local id.
        message.setSender(AutoRemoteHelper.ensureFirstRegId(device.context));
        message.doRequest(device, this.channel, new SendResultCallback(this));
    }
}
