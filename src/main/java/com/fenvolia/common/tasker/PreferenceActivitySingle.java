package com.fenvolia.common.tasker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A plug-in's EDIT screen: the settings bundle from the host is shown as preferences (same keys),
 * and leaving hands the host the bundle built from them, with its blurb and variables.
 */
public abstract class PreferenceActivitySingle<T extends IntentTaskerPlugin> extends PreferenceActivity {
    protected Context context;
    protected T taskerIntent;

    protected abstract T instantiateTaskerIntent();

    protected abstract T instantiateTaskerIntent(Intent intent);

    protected abstract boolean isResultValid(T taskerIntent);

    protected abstract void notifyException(Throwable e);

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
        taskerIntent = getIntent().hasExtra(IntentTaskerPlugin.EXTRA_BUNDLE) ? instantiateTaskerIntent(getIntent()) : instantiateTaskerIntent();
        // after a restart the preferences already hold the edited values
        if (savedInstanceState == null) writeToPreferences(taskerIntent);
        addPreferencesFromResource(getLayoutId());
    }

    private void writeToPreferences(T plugin) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        Bundle values = plugin.getExtras() == null ? new Bundle() : plugin.getExtras();
        for (Map.Entry<String, Integer> key : plugin.getKeys().entrySet()) {
            Object value = values.get(key.getKey());
            if (value == null) editor.remove(key.getKey());
            else if (key.getValue() == 1) editor.putBoolean(key.getKey(), Boolean.parseBoolean(value.toString()));
            else if (key.getValue() == 2) editor.putStringSet(key.getKey(), new HashSet<>((ArrayList<String>) value));
            else editor.putString(key.getKey(), value.toString());
        }
        editor.commit();
    }

    public T getTaskerIntent() {
        return taskerIntent;
    }

    /** A new plug-in object holding the values the preferences have now. */
    public <I extends IntentTaskerPlugin> I getTaskerIntentFromValues() {
        T result = instantiateTaskerIntent();
        Map<String, ?> values = PreferenceManager.getDefaultSharedPreferences(this).getAll();
        for (String key : result.getKeys().keySet()) {
            Object value = values.get(key);
            if (value instanceof Boolean) result.putExtra(key, (Boolean) value);
            else if (value instanceof Set) result.putStringArrayListExtra(key, new ArrayList<>((Set<String>) value));
            else if (value != null) result.putExtra(key, value.toString());
        }
        taskerIntent = result;
        return (I) result;
    }

    /** Hands the host the settings (when valid) and closes. */
    public void finishWithTaskerIntent() {
        try {
            T result = getTaskerIntentFromValues();
            if (isResultValid(result)) setResult(RESULT_OK, result.getResultIntent(getRelevantVariables(result)));
        } catch (Exception e) {
            notifyException(e);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWithTaskerIntent();
    }

    protected String getVarNamePrefix() {
        return null;
    }

    /** The class whose @TaskerVariable getters the last update hands to the host, or null. */
    protected Class getLastUpdateClass() {
        return null;
    }

    protected ArrayList<TaskerVariableClass> getVars(Class c) {
        return TaskerVariableClass.fromClass(c, getVarNamePrefix());
    }

    protected void fillManualVarNames(T taskerIntent, ArrayList<TaskerVariableClass> vars) {
        if (getLastUpdateClass() != null) vars.addAll(getVars(getLastUpdateClass()));
    }

    private String[] getRelevantVariables(T result) {
        ArrayList<TaskerVariableClass> vars = new ArrayList<>();
        fillManualVarNames(result, vars);
        String[] names = new String[vars.size()];
        for (int i = 0; i < names.length; i++) names[i] = vars.get(i).toString();
        return names;
    }

    /** Tells which variables this configuration sets; onlyFirstTime shows it once per screen. */
    protected void showDialogInfo(boolean onlyFirstTime) {
        String shownKey = "infoshown" + getClass().getName();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        if (onlyFirstTime && preferences.getBoolean(shownKey, false)) return;
        preferences.edit().putBoolean(shownKey, true).apply();
        String[] vars = getRelevantVariables(getTaskerIntentFromValues());
        new AlertDialog.Builder(this).setTitle("Info").setPositiveButton(android.R.string.ok, null)
                .setMessage(vars.length == 0 ? "This sets no variables." : "Variables set:\n\n" + TextUtils.join("\n", vars)).show();
    }

    /** What to do with one preference, by key, for the plug-in being edited. */
    public interface DoDependingOnPrefType<T> {
        void run(Preference preference, T taskerIntent, String key);
    }

    protected DoDependingOnPrefType<T> getDoDependingOnPrefTypeForReset() {
        return new DoDependingOnPrefType<T>() {
            @Override
            public void run(Preference preference, T taskerIntent, String key) {
                if (preference instanceof CheckBoxPreference) ((CheckBoxPreference) preference).setChecked(false);
                else if (preference instanceof ListPreference) ((ListPreference) preference).setValue(null);
                else if (preference instanceof EditTextPreference) ((EditTextPreference) preference).setText(null);
                if (taskerIntent != null) taskerIntent.removeExtra(key);
            }
        };
    }

    protected void doForPref(DoDependingOnPrefType<T> action, T taskerIntent, String key) {
        action.run(findPreference(key), taskerIntent, key);
    }

    protected Preference preference(int key) {
        return findPreference(getString(key));
    }

    protected EditTextPreference textPreference(int key) {
        return (EditTextPreference) preference(key);
    }

    protected CheckBoxPreference checkPreference(int key) {
        return (CheckBoxPreference) preference(key);
    }

    protected ListPreference listPreference(int key) {
        return (ListPreference) preference(key);
    }

    /** Match options need a filter; regex decides alone, so it disables exact. */
    protected void manageEnabledPrefs(String filter, int regexKey, int exactKey, int caseInsensitiveKey) {
        boolean hasFilter = !TextUtils.isEmpty(filter);
        checkPreference(regexKey).setEnabled(hasFilter);
        checkPreference(caseInsensitiveKey).setEnabled(hasFilter);
        checkPreference(exactKey).setEnabled(hasFilter && !checkPreference(regexKey).isChecked());
    }

    protected void addVars(Class c, ArrayList<TaskerVariableClass> vars) {
        vars.addAll(getVars(c));
    }

    protected void fillRegexGroupNames(boolean regex, String pattern, ArrayList<TaskerVariableClass> vars) {
        if (regex) for (String name : IntentCommand.getGroupNames(pattern)) vars.add(new TaskerVariableClass(name, "Regex group " + name, false));
    }

    protected void fillVarNamesFromNamesAndValues(ArrayList<TaskerVariableClass> vars, ArrayList<String> names, boolean array) {
        for (String name : names) vars.add(new TaskerVariableClass(name, name, array));
    }

    /** Entries from valueMapper, entry values from keyMapper. */
    public static <O> void setListPreferenceValues(ListPreference preference, java.util.List<O> options, helpers.ListHelper.Func<O, String> valueMapper, helpers.ListHelper.Func<O, String> keyMapper) {
        String[] entries = new String[options.size()];
        String[] values = new String[options.size()];
        for (int i = 0; i < entries.length; i++) {
            entries[i] = valueMapper.run(options.get(i));
            values[i] = keyMapper.run(options.get(i));
        }
        preference.setEntries(entries);
        preference.setEntryValues(values);
    }
}
