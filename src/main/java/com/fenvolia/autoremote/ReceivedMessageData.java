package com.fenvolia.autoremote;

import com.fenvolia.autoremote.communication.Message;

/** A message this device received, as the AutoRemote condition and event see it. */
public class ReceivedMessageData {
    private final Message communication;

    public ReceivedMessageData(Message communication) {
        this.communication = communication;
    }

    public String getMessage() {
        return communication.getText();
    }

    public Message getCommunication() {
        return communication;
    }

    @Override
    public String toString() {
        return getMessage();
    }
}
