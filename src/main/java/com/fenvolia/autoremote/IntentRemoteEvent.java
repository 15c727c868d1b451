/*
 * The event form of the message condition. It always reports itself as both an event and a Tasker
 * event, whatever the stored event flag says. It can match only when a received update exists;
 * otherwise it returns false without calling the filter.
 */
package com.fenvolia.autoremote;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.common.Util;

public class IntentRemoteEvent extends IntentRemote {

    @Override
    public boolean isConditionSatisfied() {
        // Checking the update first means a null message never reaches Util.matchesFilter in this
        // class.
        ReceivedMessageData update = getUpdateFromLastReceivedUpdate();
        if (update != null) {
            String lastMessage = update.getMessage();
            boolean satisfied = Util.matchesFilter(context, lastMessage, getFilterText(), "DASDHAUHU!9u291127", isExactMatch(), isCaseInsensitive(), isRegex());
            setLastSatisfied(satisfied);
            return satisfied;
        }

        return false;
    }

    @Override
    protected boolean isEvent() {
        return true;
    }

    @Override
    protected boolean isTaskerEvent() {
        return true;
    }

    public IntentRemoteEvent(Context context) {
        super(context);
    }

    public IntentRemoteEvent(Context context, Intent intent) {
        super(context, intent);
    }

}
