/*
 * A preference screen for managing devices, built on the shared single-preference activity base
 * and loading its preferences from prefs_manage_devices. onCreate looks up one device list
 * preference, three checkbox preferences and two list preferences, then fills the device list with
 * the names and ids of stored devices that pass the registration filter. Every change listener it
 * attaches returns true, so the framework accepts each new value. Every click listener also
 * returns true. Creating the intent object, checking its validity and reporting errors are
 * supplied to the base class through the overridden hooks.
 */
package com.fenvolia.autoremote.activity;

import helpers.ListHelper;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;

import com.fenvolia.autoremote.AutoRemoteHelper;
import com.fenvolia.autoremote.IntentManageDevices;
import com.fenvolia.autoremote.R;
import com.fenvolia.autoremote.device.Device;
import com.fenvolia.autoremote.device.Devices;
import com.fenvolia.common.tasker.PreferenceActivitySingle;

import java.util.ArrayList;

public class ActivityManageDevices extends PreferenceActivitySingle<IntentManageDevices> {
    /**
     * These fields are set in onCreate by key lookup and cast without checks, so each key must
     * exist in the loaded screen with the matching preference type or onCreate fails.
     */
    ListPreference devicesPreference;
    CheckBoxPreference firstCheckPreference;
    CheckBoxPreference secondCheckPreference;
    CheckBoxPreference thirdCheckPreference;
    ListPreference firstListPreference;
    ListPreference secondListPreference;

    /**
     * Returns a new predicate on each call that keeps only devices whose canReceiveRegistration is
     * true. onCreate applies it to both the name list and the id list, so the two stay the same
     * length and in the same order.
     */
    public ListHelper.Func<Device, Boolean> getRegistrationFilter(){
        return new ListHelper.Func<Device, Boolean>() {
            @Override
            public Boolean run(Device device) {
                return device.canReceiveRegistration();
            }
        };
    }

    /**
     * Filled in onCreate from Devices.getAll and holds every stored device, including ones the
     * filter leaves out of the list preference.
     */
    Devices devices;
    @Override
    protected IntentManageDevices instantiateTaskerIntent() {
        return new IntentManageDevices(context);
    }
    @Override
    protected IntentManageDevices instantiateTaskerIntent(Intent intent) {
        return new IntentManageDevices(context, intent);
    }

    @Override
    protected boolean isResultValid(IntentManageDevices intent) {
        return true;
    }

    @Override
    protected void notifyException(Throwable e) {
        AutoRemoteHelper.handleSendError(this.context, e);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        devicesPreference = (ListPreference) findPreference(getString(R.string.pref_manage_devices_devices));
        firstCheckPreference = (CheckBoxPreference) findPreference(getString(R.string.pref_manage_devices_use_connection_pref));
        secondCheckPreference = (CheckBoxPreference) findPreference(getString(R.string.pref_manage_devices_use_connection_cookies));
        thirdCheckPreference = (CheckBoxPreference) findPreference(getString(R.string.pref_manage_devices_use_connection_gcm));
        firstListPreference = (ListPreference) findPreference(getString(R.string.pref_manage_devices_adjust_max));
        secondListPreference = (ListPreference) findPreference(getString(R.string.pref_manage_devices_adjust_max_connection));

        // Devices are mapped twice with the same filter, once to names for the visible entries and
        // once to ids for the saved values, so entry i and value i describe the same device. For
        // example, devices A (registrable), B (not) and C (registrable) give names [A, C] and ids
        // [idA, idC].
        devices = Devices.getAll(context);
        ArrayList<String> deviceNames = ListHelper.mapFiltered(devices, new ListHelper.Func<Device, String>() {
            @Override
            public String run(Device device) {
                return device.getName();
            }
        }, getRegistrationFilter());
        // When the array length matches the list size, toArray fills and returns that same
        // presized array.
        String[] deviceNamesArray = new String[deviceNames.size()];
        deviceNames.toArray(deviceNamesArray);

        ArrayList<String> deviceIDs = ListHelper.mapFiltered(devices, new ListHelper.Func<Device, String>() {
            @Override
            public String run(Device device) {
                return device.getId();
            }
        }, getRegistrationFilter());
        String[] deviceIDsArray = new String[deviceNames.size()];
        deviceIDs.toArray(deviceIDsArray);

        // Entries are what the user sees and entry values are what the preference saves, so the
        // saved value is a device id rather than a name.
        devicesPreference.setEntries(deviceNamesArray);
        devicesPreference.setEntryValues(deviceIDsArray);
        // A change listener that returns true lets the framework accept and save the new value,
        // whereas false would leave the stored value unchanged.
        devicesPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String preferenceBooleanValue = (String)newValue;
                return true;
            }
        });
        // Checkbox changes arrive as Boolean values, and each of the three listeners accepts every
        // toggle.
        firstCheckPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                Boolean preferenceBooleanValue = (Boolean)newValue;
                return true;
            }
        });
        secondCheckPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                Boolean preferenceBooleanValue = (Boolean)newValue;
                return true;
            }
        });
        thirdCheckPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                Boolean preferenceBooleanValue = (Boolean)newValue;
                return true;
            }
        });

        // Each click listener returns true, which marks the click as handled.
        devicesPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                return true;
            }
        });
        firstCheckPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                return true;
            }
        });
        secondCheckPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                return true;
            }
        });
        thirdCheckPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                return true;
            }
        });


        // Both list preferences deliver the chosen entry value as a String, and each is accepted
        // as chosen.
        firstListPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String preferenceBooleanValue = (String)newValue;
                return true;
            }
        });
        secondListPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String preferenceBooleanValue = (String)newValue;
                return true;
            }
        });

        firstListPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                return true;
            }
        });
        secondListPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                return true;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // The XML preference screen that supplies every key looked up in onCreate.
        return R.xml.prefs_manage_devices;
    }
}
