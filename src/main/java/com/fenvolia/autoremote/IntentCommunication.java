/*
 * Tasker event condition plugin that matches incoming communications by type. The user selects a
 * set of communication type values, and CommunicationLastUpdate supplies the most recent update
 * for this plugin. The condition holds when that update is a Communication whose type is in the
 * selected set. Variables exposed to Tasker use the ar prefix.
 */
package com.fenvolia.autoremote;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.autoremote.activity.ActivityConfigCommunication;
import com.fenvolia.autoremote.communication.Communication;
import com.fenvolia.common.tasker.IntentTaskerConditionPlugin;
import com.fenvolia.common8.TaskerPluginUpdate;

import java.util.ArrayList;

public class IntentCommunication extends IntentTaskerConditionPlugin {
    public IntentCommunication(Context context) {
        super(context);
    }

    @Override
    protected boolean isEvent() {
        return true;
    }

    @Override
    protected boolean isTaskerEvent() {
        return true;
    }

    @Override
    protected void addKeysToList() {
        addSetKey(R.string.pluginpropcommunicationtypes);
    }

    public IntentCommunication(Context context, Intent intent) {
        super(context, intent);
    }

    @Override
    protected Class getConfigActivity() {
        return ActivityConfigCommunication.class;
    }

    @Override
    protected String getVarNamePrefix() {
        return "ar";
    }

    @Override
    public boolean isConditionSatisfied() {
        // Returns false when there is no last update, or when the update holds no Communication.
        TaskerPluginUpdate lastReceivedUpdate = getLastReceivedUpdate();
        if (lastReceivedUpdate != null) {
            Communication update = (Communication) lastReceivedUpdate.getUpdate();
            if (update != null) {
                ArrayList<String> communicationTypes = getCommunicationTypes();
                String communicationType = update.getCommunicationType();
                communicationType.equals("RequestSendRegistration");
                // An exact, case-sensitive match against the stored values is required. For
                // example, selected ["RequestSendRegistration"] and an update of that type gives
                // true, and an empty selection never matches.
                return communicationTypes.contains(communicationType);
            }
        }
        return false;
    }

    public ArrayList<String> getCommunicationTypes() {
        return getTaskerValueArrayList(R.string.pluginpropcommunicationtypes);
    }

    @Override
    protected CommunicationLastUpdate getLastReceivedUpdate() {
        return CommunicationLastUpdate.getForPlugin(this);
    }

    @Override
    public void setExtraStringBlurb() {
        StringBuilder b = new StringBuilder();
        appendIfNotNull(b, "Communication Types", getCommunicationTypeNames());
        super.setExtraStringBlurb(b.toString());
    }

    public String getCommunicationTypeNames() {
        // Stored values are mapped to display names through the parallel arrays
        // communicationTypesValues and communicationTypes.
        return getEntryFromListValue(R.array.communicationTypes, R.array.communicationTypesValues, getCommunicationTypes());
    }

}
