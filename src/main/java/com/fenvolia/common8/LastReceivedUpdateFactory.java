package com.fenvolia.common8;

import android.content.Context;

import com.fenvolia.common.tasker.IntentTaskerConditionPlugin;

/** Holds the last update of one kind; creating it asks the host to query. */
public abstract class LastReceivedUpdateFactory {
    private TaskerPluginUpdate lastUpdate;

    public abstract TaskerPluginUpdate instantiateLastUpdate(Context context, Object entity);

    public void setLastUpdate(Context context, Object entity) {
        lastUpdate = instantiateLastUpdate(context, entity);
    }

    /** The last update if it answers this plug-in's query, else null. */
    public TaskerPluginUpdate getLastUpdate(IntentTaskerConditionPlugin plugin) {
        return plugin.accepts(lastUpdate) ? lastUpdate : null;
    }
}
