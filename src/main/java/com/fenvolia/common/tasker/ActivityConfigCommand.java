/*
 * Preference screen for configuring a command-matching action: a command text; case-insensitive,
 * exact and regex match options; and variable names with an array option. Editing the command or
 * clicking any of the three match options recomputes which preferences are enabled through
 * manageEnabledPrefs. fillManualVarNames builds the variable list from the base class entries, the
 * regex groups of the command together with the Command variables, and the configured names. The
 * screen reports itself as a full version with no trial.
 */
package com.fenvolia.common.tasker;

import callbacks.ResultCallback;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;

import com.fenvolia.common.AppConstants;
import com.fenvolia.common.PrefKeys;
import com.fenvolia.common.billing.PreferenceActivitySingleInAppFullVersion;

import java.util.ArrayList;

public abstract class ActivityConfigCommand<TIntent extends IntentCommand> extends PreferenceActivitySingleInAppFullVersion<TIntent> {
    protected EditTextPreference commandPref;
    protected CheckBoxPreference commandcaseinsensitivePref;
    protected CheckBoxPreference commandexactPref;
    protected CheckBoxPreference commandregexPref;
    protected EditTextPreference variablenamesPref;
    protected CheckBoxPreference variablearrayPref;

    /**
     * Builds a new listener on each call. A click does not change the command, so the listener
     * recomputes the enabled state from the command text already saved.
     */
    private OnPreferenceClickListener getChangeListenerSubject() {
        return new OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                manageEnabledPrefsCommand();
                return true;
            }
        };
    }

    @Override
    protected boolean shouldCloseAfterAds() {
        return false;
    }

    @Override
    protected String getSeparateFullVersionPackageName() {
        return null;
    }

    @Override
    protected boolean shouldFinishWithTaskerIntentAfterAds() {
        return false;
    }

    /**
     * Returns the same value for every result; subclasses override it to vary it by configuration.
     */
    protected int isSynchronous(TIntent result) {
        return 20000;
    }

    protected void manageEnabledPrefsCommand() {
        manageEnabledPrefsCommand(commandPref.getText());
    }

    @Override
    protected boolean shouldPurchaseThroughAutoApps() {
        return true;
    }

    @Override
    protected void notifyException(Throwable e) {
        com.fenvolia.common.Util.notifyException(ActivityConfigCommand.this.context, e);
    }

    protected void manageEnabledPrefsCommand(String command) {
        manageEnabledPrefs(command, PrefKeys.commandRegex, PrefKeys.commandExact, PrefKeys.commandCaseInsensitive);
    }

    @Override
    protected boolean isLite() {
        return false;
    }

    @Override
    protected boolean offerTrial() {
        return false;
    }

    /**
     * Answers at once with false, matching isLite, so no asynchronous check is made.
     */
    @Override
    public void isLiteWithCheck(ResultCallback<Boolean> isLite) {
        isLite.run(Boolean.FALSE);
    }

    @Override
    protected String getVarNamePrefix() {
        return getString(PrefKeys.varNamePrefix);
    }

    @Override
    protected void fillManualVarNames(TIntent result, ArrayList<TaskerVariableClass> inputs) {
        super.fillManualVarNames(result, inputs);
        // When addCommandVariables allows it, regex group names from the command and the variables
        // declared by Command are added before the configured names, so they come earlier in the
        // list.
        if (addCommandVariables(result)) {
            fillRegexGroupNames(result.getCommandRegex(), result.getCommand(), inputs);
            addVars(Command.class, inputs);
        }
        fillVarNamesFromNamesAndValues(inputs, result.getVariableNameList(), result.getVariableArray());

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        commandPref = (EditTextPreference) findPreference(getString(PrefKeys.command));
        commandcaseinsensitivePref = (CheckBoxPreference) findPreference(getString(PrefKeys.commandCaseInsensitive));
        commandexactPref = (CheckBoxPreference) findPreference(getString(PrefKeys.commandExact));
        commandregexPref = (CheckBoxPreference) findPreference(getString(PrefKeys.commandRegex));
        variablenamesPref = (EditTextPreference) findPreference(getString(PrefKeys.variableNames));
        variablearrayPref = (CheckBoxPreference) findPreference(getString(PrefKeys.variableArray));
        // The six preferences are used without null checks, so the layout must define the command
        // and the three match options.
        commandPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String command = (String) newValue;
                // Uses newValue because the preference still holds the old text while the change
                // listener runs.
                manageEnabledPrefsCommand(command);
                return true;
            }
        });
        commandcaseinsensitivePref.setOnPreferenceClickListener(getChangeListenerSubject());
        commandexactPref.setOnPreferenceClickListener(getChangeListenerSubject());
        commandregexPref.setOnPreferenceClickListener(getChangeListenerSubject());
        // Sets the initial enabled state from the saved command text.
        manageEnabledPrefsCommand();
    }

    protected boolean addCommandVariables(TIntent result) {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return AppConstants.commandLayout;
    }

    protected boolean isResultValid(TIntent result) {
        return true;
    }
}
