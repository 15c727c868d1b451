/*
 * A Tasker condition that is satisfied when the last received message matches a configured filter
 * text. The update comes from LastMessageUpdate through getUpdateSpecific, and both
 * isConditionSatisfied and fillLocalVarsAndValues read it through getUpdateFromLastReceivedUpdate.
 * Matching is delegated to Util.matchesFilter with the stored exact, case-insensitive and regex
 * flags. The message, its communication object and its parameters are then exported as Tasker
 * variables whose names default to armessage, arcomm and arpar. Whether the plugin acts as an
 * event follows the stored event flag.
 */
package com.fenvolia.autoremote;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.autoremote.activity.ActivityConfigConditionTasker;
import com.fenvolia.common.Util;
import com.fenvolia.common.tasker.IntentTaskerConditionPlugin;

import java.util.HashMap;

public class IntentRemote extends IntentTaskerConditionPlugin {

    LastMessageUpdate updateSource = null;

    public IntentRemote(Context context) {
        super(context);
    }

    private String getLastMessage() {
        ReceivedMessageData update = getUpdateFromLastReceivedUpdate();
        // The result is null when no update has been received, and isConditionSatisfied passes
        // that null on to the filter as the text to test.
        return update != null ? update.getMessage() : null;
    }

    @Override
    protected ReceivedMessageData getUpdateSpecific() {
        return LastMessageUpdate.getLastUpdate(this);
    }

    public boolean isCaseInsensitive() {
        // Each flag reads a boolean key registered in addKeysToList and defaults to false when the
        // key is absent.
        return getTaskerValue(R.string.keyCaseInsensitive, false);
    }

    public boolean isExactMatch() {
        return getTaskerValue(R.string.keyExactMatch, false);
    }

    public boolean isEventEnabled() {
        return getTaskerValue(R.string.keyEventEnabled, false);
    }

    public boolean isRegex() {
        return getTaskerValue(R.string.keyRegex, false);
    }

    public void setLastSatisfied(boolean lastSatisfied) {
    }

    @Override
    protected void addKeysToList() {
        addBooleanKey(R.string.keyEventEnabled);
        addBooleanKey(R.string.keyRegex);
        addBooleanKey(R.string.keyExactMatch);
        addBooleanKey(R.string.keyCaseInsensitive);
        addStringKey(R.string.keyMessageLocalVar);
        addStringKey(R.string.keyCommLocalVar);
        addStringKey(R.string.keyParLocalVar);
        addStringKey(R.string.keyMessage);
        addStringKey(R.string.keyTarget);
    }

    @Override
    public void fillLocalVarsAndValues(HashMap vars) {
        super.fillLocalVarsAndValues(vars);

        // With no received update, only the base variables are filled.
        ReceivedMessageData update = getUpdateFromLastReceivedUpdate();
        if (update != null) {
            // Variables built from the communication object use the "ar" prefix returned by
            // getVarNamePrefix.
            vars.putAll(getLocalVarAndValues(context, getVarNamePrefix(), update.getCommunication()));
            String messageVarName = getMessageVarName();
            String commVarName = getCommVarName();
            String paramVarName = getParamVarName();
            // The configured or default variable names are passed to the base overload, which
            // fills them from the message text.
            fillLocalVarsAndValues(update.getMessage(), vars, messageVarName, commVarName, paramVarName);
        }
    }

    @Override
    protected Class getConfigActivity() {
        return ActivityConfigConditionTasker.class;
    }

    @Override
    protected String getVarNamePrefix() {
        return "ar";
    }

    @Override
    public boolean isConditionSatisfied() {
        String lastMessage = getLastMessage();
        // The filter text may be null, and the three flags each default to false.
        boolean satisfied = Util.matchesFilter(context, lastMessage, getFilterText(), "$%&/%#/&#%#$%##", isExactMatch(), isCaseInsensitive(), isRegex());
        setLastSatisfied(satisfied);
        return satisfied;
    }

    @Override
    protected boolean isEvent() {
        return isEventEnabled();
    }

    protected String getFilterDescription() {
        // Only a null filter becomes "All Messages"; an empty filter string is shown as it is.
        return String.format("%s", getFilterText() == null ? "All Messages" : getFilterText());
    }

    @Override
    public void setExtraStringBlurb() {

        String description = getFilterDescription();

        // The suffixes are appended in a fixed order. For example, filter "on" with regex and
        // exact set gives "on (regex) (exact)".
        if (isRegex()) description += " (regex)";
        if (isCaseInsensitive()) description += " (case ins)";
        if (isExactMatch()) description += " (exact)";

        super.setExtraStringBlurb(description);
    }

    public String getParamVarName() {
        String paramLocalVars = getTaskerValue(R.string.keyParLocalVar);
        // Only null falls back to the default name, so an empty stored string is kept as the
        // variable name.
        if (paramLocalVars == null) paramLocalVars = "arpar";
        return paramLocalVars;
    }

    public String getCommVarName() {
        String commLocalVars = getTaskerValue(R.string.keyCommLocalVar);
        if (commLocalVars == null) commLocalVars = "arcomm";
        return commLocalVars;
    }

    public String getFilterText() {
        return getTaskerValue(R.string.keyMessage);
    }

    public String getMessageVarName() {
        String messageLocalVars = getTaskerValue(R.string.keyMessageLocalVar);
        if (messageLocalVars == null) messageLocalVars = "armessage";
        return messageLocalVars;
    }

    @Override
    public ReceivedMessageData getUpdateFromLastReceivedUpdate() {
        // The cast narrows the base result to the type that getUpdateSpecific supplies.
        return (ReceivedMessageData) super.getUpdateFromLastReceivedUpdate();
    }

    public IntentRemote(Context context, Intent intent) {
        super(context, intent);
    }

}
