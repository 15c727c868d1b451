/*
 * Tasker plugin update that holds one Communication and names ActivityConfigCommunication as its
 * configuration screen. A single static CommunicationLastUpdateFactory keeps the last update:
 * updateLastUpdate records a communication, and getForPlugin reads the stored update back for a
 * plugin.
 */
package com.fenvolia.autoremote;

import android.content.Context;

import com.fenvolia.autoremote.activity.ActivityConfigCommunication;
import com.fenvolia.autoremote.communication.Communication;
import com.fenvolia.common.tasker.IntentTaskerConditionPlugin;
import com.fenvolia.common8.TaskerPluginUpdate;

public class CommunicationLastUpdate extends TaskerPluginUpdate {

    /**
     * One factory for the whole process; both static methods go through it.
     */
    private static CommunicationLastUpdateFactory lastUpdateFactory = new CommunicationLastUpdateFactory();

    public CommunicationLastUpdate(Context context, Communication communication) {
        super(context, communication, false);
    }

    public static CommunicationLastUpdate getForPlugin(IntentTaskerConditionPlugin plugin) {
        // The factory's instantiateLastUpdate creates CommunicationLastUpdate objects, which this
        // cast relies on.
        return (CommunicationLastUpdate) lastUpdateFactory.getLastUpdate(plugin);
    }

    public static void updateLastUpdate(Context context, Communication communication) {
        lastUpdateFactory.setLastUpdate(context, communication);
    }

    @Override
    protected Class getActivityConfigClass() {
        return ActivityConfigCommunication.class;
    }

    /**
     * Log text passed here is discarded.
     */
    @Override
    protected void insertLog(String log) {

    }

}
