package com.fenvolia.common.tasker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;

/** Answers the host's QUERY_CONDITION: satisfied (16) with the condition's variables, or unsatisfied (17). */
public abstract class BroadcastReceiverQuery extends BroadcastReceiver {
    public static final int RESULT_SATISFIED = 16;
    public static final int RESULT_UNSATISFIED = 17;

    protected abstract IntentTaskerPluginFactory<IntentTaskerConditionPlugin> getIntentFactory(Context context);

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!"com.twofortyfouram.locale.intent.action.QUERY_CONDITION".equals(intent.getAction())) return;
        IntentTaskerConditionPlugin plugin = getIntentFactory(context).get(intent);
        if (plugin == null) return;
        Bundle vars = query(plugin);
        setResultCode(vars != null ? RESULT_SATISFIED : RESULT_UNSATISFIED);
        if (vars != null) getResultExtras(true).putBundle(IntentTaskerPlugin.EXTRA_VARIABLES, vars);
    }

    /** The variables when the condition is satisfied, else null. */
    public static Bundle query(IntentTaskerConditionPlugin plugin) {
        if (!plugin.isConditionSatisfied()) return null;
        HashMap<String, String> vars = new HashMap<>();
        plugin.fillLocalVarsAndValues(vars);
        return IntentTaskerPlugin.getVarsBundle(vars);
    }

    /** message -> messageVar; the part after the first =:= -> commVar; the words before it -> paramVar1, 2, ... */
    public static void fillLocalVarsAndValues(Context context, HashMap vars, String message, String messageVarName, String commVarName, String paramVarName) {
        if (message == null) return;
        MessageAndCommand messageAndCommand = Util.getMessageAndCommand(message);
        if (messageVarName != null) vars.put(messageVarName, message);
        if (commVarName != null) vars.put(commVarName, android.text.TextUtils.join("=:=", messageAndCommand.getCommand()));
        if (paramVarName == null) return;
        for (int i = 0; i < messageAndCommand.getCommandParams().size(); i++) {
            vars.put(paramVarName + (i + 1), messageAndCommand.getCommandParams().get(i));
        }
    }
}
