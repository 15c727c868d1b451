/*
 * Lets the shared last-update store create CommunicationLastUpdate objects from the entities it
 * stores.
 */
package com.fenvolia.autoremote;

import android.content.Context;

import com.fenvolia.autoremote.communication.Communication;
import com.fenvolia.common8.LastReceivedUpdateFactory;
import com.fenvolia.common8.TaskerPluginUpdate;

public class CommunicationLastUpdateFactory extends LastReceivedUpdateFactory {
    @Override
    public TaskerPluginUpdate instantiateLastUpdate(Context context, Object entity) {
        return createLastUpdate(context, (Communication) entity);
    }

    public CommunicationLastUpdate createLastUpdate(Context context, Communication communication) {
        return new CommunicationLastUpdate(context, communication);
    }
}
