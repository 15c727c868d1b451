/*
 * Preference screen that builds an IntentChannelManagement from the user's settings, to join or
 * leave a channel and optionally target one registered device. Each refresh rebuilds the intent
 * from the current preference values and uses it to set summaries and enabled states. A
 * shared-preferences listener, registered only between onResume and onPause, triggers that refresh
 * on every change. The apply entry sends the built intent through AutoRemoteHelper.updateChannel,
 * reset clears the device choice so settings go to all devices, and the extras entry calls
 * removeUnknownDevices.
 */
package com.fenvolia.autoremote.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;

import app.devices.DeviceRegistryDatabase;
import app.dialogs.TutorialBaseDialog;

import com.fenvolia.autoremote.AutoRemoteHelper;
import com.fenvolia.autoremote.IntentChannelManagement;
import com.fenvolia.autoremote.R;
import com.fenvolia.common.tasker.PreferenceActivitySingle;

public class ActivityChannelManagement extends PreferenceActivitySingle<IntentChannelManagement> {
    protected Preference applyPreference, resetPreference, extraPreference;
    protected EditTextPreference channelNamePreference;
    protected ListPreference modePreference;
    protected ListPreference devicesPreference;
    protected CheckBoxPreference channelCheckPreference;

    boolean initialized = false;
    /**
     * Any preference change reruns updatePreferenceStates, so summaries and enabled states follow
     * the user's edits.
     */
    SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
            refreshPreferences(ActivityChannelManagement.this);
        }
    };

    /**
     * Static bridge through which the anonymous listener calls the private refresh.
     */
    static void refreshPreferences(final ActivityChannelManagement c) {
        c.updatePreferenceStates();
    }

    private Preference.OnPreferenceClickListener createApplyListener() {
        return new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(final Preference preference) {
                IntentChannelManagement channelManagement;

                // Builds the intent from the values currently shown, so apply always sends what
                // the screen displays.
                channelManagement = ActivityChannelManagement.this.<IntentChannelManagement>getTaskerIntentFromValues();

                AutoRemoteHelper.updateChannel(ActivityChannelManagement.this, channelManagement);
                AutoRemoteHelper.shareMessage(context, "Settings Applied");
                return true;
            }
        };
    }

    private Preference.OnPreferenceClickListener createResetListener() {
        return new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(final Preference preference) {
                // A null device value is what updatePreferenceStates treats as applying to all
                // devices.
                ActivityChannelManagement.this.devicesPreference.setValue(null);
                return true;
            }
        };
    }

    /**
     * Derives the UI state from a freshly built intent rather than from single preferences, so it
     * always matches what apply would send.
     */
    private void updatePreferenceStates() {
        IntentChannelManagement channelManagement = getTaskerIntentFromValues();
        boolean leavingAll = channelManagement.isLeavingAllChannels();
        applyPreference.setSummary(channelManagement.getExtraStringBlurb());
        // Apply is enabled only when the intent reports an action to perform.
        applyPreference.setEnabled(channelManagement.hasAction());

        // Leaving all channels needs neither a channel name nor a mode, so both are disabled.
        channelNamePreference.setEnabled(!leavingAll);
        modePreference.setEnabled(!leavingAll);

        // A selected device enables reset and names that device in the summary. Otherwise the
        // summary says all devices.
        boolean enableResetButton = devicesPreference.getValue() != null;
        resetPreference.setEnabled(enableResetButton);

        if (enableResetButton)
            devicesPreference.setSummary("Settings will be applied to " + devicesPreference.getEntry());
        else devicesPreference.setSummary("Settings will be applied to all devices.");

        if (channelNamePreference.getText() != null)
            channelNamePreference.setSummary("Managing channel " + channelNamePreference.getText());
        // Builds the summary by appending "ing channel" to the label of the selected mode entry.
        if (modePreference.getEntry() != null)
            modePreference.setSummary(modePreference.getEntry() + "ing channel");
    }

    @Override
    protected IntentChannelManagement instantiateTaskerIntent() {
        return new IntentChannelManagement(this);
    }

    @Override
    protected IntentChannelManagement instantiateTaskerIntent(Intent intent) {
        return new IntentChannelManagement(this, intent);
    }

    @Override
    protected boolean isResultValid(IntentChannelManagement taskerIntent) {
        // Accepts the result when all channels are being left, or when a non-empty channel name is
        // set.
        return taskerIntent.isLeavingAllChannels() || (taskerIntent.getChannelName() != null && !taskerIntent.getChannelName().equals(""));
    }

    @Override
    protected void notifyException(Throwable e) {
        AutoRemoteHelper.handleSendError(this, e);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so the views created there pick it up.
        AutoRemoteHelper.applyTheme(this);

        super.onCreate(savedInstanceState);
        channelNamePreference = textPreference(R.string.pref_channelname);
        channelCheckPreference = checkPreference(R.string.pref_channelcheck);
        modePreference = listPreference(R.string.pref_mode);
        devicesPreference = listPreference(R.string.pref_devices);
        applyPreference = preference(R.string.pref_apply);
        resetPreference = preference(R.string.pref_reset);
        extraPreference = preference(R.string.pref_extras);

        AutoRemoteHelper.DeviceListHolder deviceList = AutoRemoteHelper.createDeviceList(this, DeviceRegistryDatabase.getInstance(this).getDevicesByOrder());

        // With no registered devices the device list has no entries, so it is disabled and the
        // summary says why.
        if (deviceList.ids != null && deviceList.ids.length > 0) {
            devicesPreference.setEntries(deviceList.names);
            devicesPreference.setEntryValues(deviceList.ids);
        } else {
            devicesPreference.setEnabled(false);
            devicesPreference.setSummary("Register devices to enable this");
        }

        applyPreference.setOnPreferenceClickListener(createApplyListener());
        resetPreference.setOnPreferenceClickListener(createResetListener());
        extraPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                AutoRemoteHelper.removeUnknownDevices(ActivityChannelManagement.this);
                return true;
            }
        });

        // Sets the initial summaries and states before any change event arrives.
        updatePreferenceStates();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(2131492971, menu);

        AutoRemoteHelper.setMenuIntent(this, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.item_tutorial) {
            new TutorialBaseDialog(this).show();
            return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so no refresh runs while the screen is not in
        // the foreground.
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(preferenceChangeListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(preferenceChangeListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pref_channelmanagement;
    }

}
