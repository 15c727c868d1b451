package com.fenvolia.autoremote;

import android.content.Context;

import com.fenvolia.autoremote.activity.ActivityConfigConditionTasker;
import com.fenvolia.autoremote.communication.Message;
import com.fenvolia.common8.TaskerPluginUpdate;

/** The last received message; storing one asks Tasker to query the AutoRemote condition. */
public class LastMessageUpdate extends TaskerPluginUpdate {
    private static LastMessageUpdate lastUpdate;

    public LastMessageUpdate(Context context, ReceivedMessageData data) {
        super(context, data, false);
    }

    public static void storeReceivedMessage(Context context, Message message) {
        lastUpdate = new LastMessageUpdate(context, new ReceivedMessageData(message));
    }

    public static ReceivedMessageData getLastUpdate(IntentRemote plugin) {
        return lastUpdate == null ? null : (ReceivedMessageData) lastUpdate.getUpdate();
    }

    @Override
    protected Class getActivityConfigClass() {
        return ActivityConfigConditionTasker.class;
    }

    @Override
    protected void insertLog(String line) {
    }
}
