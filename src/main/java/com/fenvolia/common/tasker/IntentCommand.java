package com.fenvolia.common.tasker;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.autoremote.IntentRemote;
import com.fenvolia.autoremote.ReceivedMessageData;
import com.fenvolia.autoremote.activity.ActivityConfigCommandTasker;
import com.fenvolia.common.PrefKeys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Condition on the command of the last received message; sets Command's variables, the regex's named groups and the user's names for the parameters. */
public class IntentCommand extends IntentRemote {
    public IntentCommand(Context context) {
        super(context);
    }

    public IntentCommand(Context context, Intent intent) {
        super(context, intent);
    }

    @Override
    protected void addKeysToList() {
        addStringKey(PrefKeys.command);
        addBooleanKey(PrefKeys.commandCaseInsensitive);
        addBooleanKey(PrefKeys.commandExact);
        addBooleanKey(PrefKeys.commandRegex);
        addStringKey(PrefKeys.variableNames);
        addBooleanKey(PrefKeys.variableArray);
    }

    @Override
    protected Class getConfigActivity() {
        return ActivityConfigCommandTasker.class;
    }

    public String getCommand() {
        return getTaskerValue(PrefKeys.command);
    }

    public boolean getCommandRegex() {
        return getTaskerValue(PrefKeys.commandRegex, false);
    }

    public ArrayList<String> getVariableNameList() {
        String names = getTaskerValue(PrefKeys.variableNames);
        ArrayList<String> list = new ArrayList<>();
        if (names != null) for (String name : names.split(",")) if (!name.trim().isEmpty()) list.add(name.trim());
        return list;
    }

    public boolean getVariableArray() {
        return getTaskerValue(PrefKeys.variableArray, false);
    }

    @Override
    public String getFilterText() {
        return getCommand();
    }

    @Override
    public boolean isRegex() {
        return getCommandRegex();
    }

    @Override
    public boolean isExactMatch() {
        return getTaskerValue(PrefKeys.commandExact, false);
    }

    @Override
    public boolean isCaseInsensitive() {
        return getTaskerValue(PrefKeys.commandCaseInsensitive, false);
    }

    private Command getReceivedCommand() {
        ReceivedMessageData update = getUpdateFromLastReceivedUpdate();
        return update == null ? null : new Command(update.getMessage());
    }

    @Override
    public boolean isConditionSatisfied() {
        Command command = getReceivedCommand();
        return command != null && com.fenvolia.common.Util.matchesFilter(context, command.getCommand(), getCommand(), "$%&/%#/&#%#$%##", isExactMatch(), isCaseInsensitive(), isRegex());
    }

    /** The names of the regex's named groups, (?<name>...). */
    public static ArrayList<String> getGroupNames(String regex) {
        ArrayList<String> names = new ArrayList<>();
        Matcher matcher = Pattern.compile("\\(\\?<([a-zA-Z][a-zA-Z0-9]*)>").matcher(regex == null ? "" : regex);
        while (matcher.find()) names.add(matcher.group(1));
        return names;
    }

    /** Command's variables, the named groups' values, and each listed name set to the parameter at its place (an array split at commas when so set). */
    @Override
    public void fillLocalVarsAndValues(HashMap vars) {
        Command command = getReceivedCommand();
        if (command == null) return;
        vars.putAll(getLocalVarAndValues(context, getVarNamePrefix(), command));
        if (isRegex()) {
            Matcher matcher = Pattern.compile(getCommand(), isCaseInsensitive() ? Pattern.CASE_INSENSITIVE : 0).matcher(command.getCommand());
            if (matcher.find()) for (String name : getGroupNames(getCommand())) vars.put(name, matcher.group(name));
        }
        ArrayList<String> names = getVariableNameList();
        String[] params = command.getParams();
        for (int i = 0; i < names.size() && i < params.length; i++) {
            String[] values = getVariableArray() ? params[i].split(",") : null;
            if (values == null) vars.put(names.get(i), params[i]);
            else for (int j = 0; j < values.length; j++) vars.put(names.get(i) + (j + 1), values[j]);
        }
    }
}
