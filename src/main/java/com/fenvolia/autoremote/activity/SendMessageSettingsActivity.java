package com.fenvolia.autoremote.activity;

import checks.DeviceCheck;

import callbacks.ResultCallback;

import android.content.Intent;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;

import com.fenvolia.autoremote.AutoRemoteHelper;
import com.fenvolia.autoremote.IntentSendBase;
import com.fenvolia.autoremote.R;
import com.fenvolia.autoremote.device.Device;
import com.fenvolia.autoremote.device.DeviceFactory;
import com.fenvolia.autoremote.device.DeviceGroup;
import com.fenvolia.autoremote.device.Devices;
import com.fenvolia.common.activity.BrowseForFiles;
import com.fenvolia.common.tasker.ActionFireResult;
import com.fenvolia.common.tasker.PreferenceActivitySingle;

import java.util.ArrayList;

/**
 * Send screen and plug-in config of a message-like action: the device list holds the devices
 * createDeviceLister accepts; started from the app it sends, for a shortcut it makes one, for
 * Tasker it hands back the settings.
 */
public abstract class SendMessageSettingsActivity extends PreferenceActivitySingle<IntentSendBase> {
    public static final String deviceExtraKey = "com.fenvolia.autoremote.EXTRA_DEVICE_ID";
    public static final String INTENT_EXTRA_DEVICEID = deviceExtraKey;
    private static final String DEVICE_NAME_ID = "deviceName";

    /** Hides the base's Context field: subclasses hand it to BrowseForFiles, which needs this screen. */
    protected final SendMessageSettingsActivity context = this;
    protected ListPreference deviceList;
    /** Password and time to live: only for devices that take advanced settings. */
    protected EditTextPreference advancedTextPreferenceOne;
    protected EditTextPreference advancedTextPreferenceTwo;
    protected boolean initialized;
    private BrowseForFiles filesBrowser;

    public abstract DeviceCheck.Checker createDeviceLister();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Intent.ACTION_CREATE_SHORTCUT.equals(getIntent().getAction())) getIntent().putExtra("creatingshortcut", true);
        AutoRemoteHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
        deviceList = listPreference(R.string.keyRecipient);
        advancedTextPreferenceOne = textPreference(R.string.keyPassword);
        advancedTextPreferenceTwo = textPreference(R.string.keyTimeToLive);
        Devices all = Devices.getAll(this);
        // A group is sent to by its name in the Channel field; shares send without it.
        if (preference(R.string.keyChannel) != null && !(this instanceof ActivityRemoteIntent)) all.add(new DeviceGroup(this, null));
        Devices devices = DeviceCheck.filter(all, createDeviceLister());
        ArrayList<String> names = new ArrayList<>(), ids = new ArrayList<>();
        for (Device device : devices) {
            names.add(device.getName());
            ids.add(device.getId());
        }
        if (isFromTasker()) {
            names.add("Use Device Name");
            ids.add(DEVICE_NAME_ID);
        }
        if (ids.isEmpty()) {
            AutoRemoteHelper.shareMessage(this, "No device can receive this. Register one first.");
            finish();
            return;
        }
        deviceList.setEntries(names.toArray(new CharSequence[0]));
        deviceList.setEntryValues(ids.toArray(new CharSequence[0]));
        String deviceId = getIntent().getStringExtra(deviceExtraKey);
        if (deviceId != null) deviceList.setValue(deviceId);
        else if (ids.size() == 1 || deviceList.findIndexOfValue(deviceList.getValue()) < 0) deviceList.setValue(ids.get(0));
        deviceList.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                selectDevice((String) newValue);
                return true;
            }
        });
        Preference files = preference(R.string.keyFiles);
        if (files != null && !supportsFileSending()) getPreferenceScreen().removePreference(files);
        else if (files != null) filesBrowser = new BrowseForFiles(this, 9876, (EditTextPreference) files, true, "*/*");
        if (isTestRequired() || isCreatingShortcut()) {
            Preference send = new Preference(this);
            send.setOrder(-1);
            send.setTitle(isCreatingShortcut() ? "Create Shortcut" : getTitleText());
            send.setSummary(getSummaryText());
            send.setOnPreferenceClickListener(createSendMessageClickListener());
            getPreferenceScreen().addPreference(send);
        }
        initialized = true;
        selectDevice(deviceList.getValue());
    }

    private void selectDevice(String deviceId) {
        deviceList.setSummary(deviceList.getEntries()[Math.max(0, deviceList.findIndexOfValue(deviceId))]);
        if (deviceId != null && !DEVICE_NAME_ID.equals(deviceId)) onDeviceSelected(DeviceFactory.getDevice(this, deviceId));
    }

    /** Advanced fields (password, time to live, channel, collapse key) only where the device takes them. */
    protected void onDeviceSelected(Device device) {
        boolean advanced = device != null && device.canSetAdvancedSettings();
        for (int key : new int[]{R.string.keyPassword, R.string.keyTimeToLive, R.string.keyChannel, R.string.keyCollapseKey}) {
            Preference preference = preference(key);
            if (preference != null) preference.setEnabled(advanced);
        }
    }

    protected Preference.OnPreferenceClickListener createSendMessageClickListener() {
        return new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                IntentSendBase message = getTaskerIntentFromValues();
                if (!isResultValid(message)) return false;
                if (isCreatingShortcut()) {
                    createShortcut(message);
                    return true;
                }
                message.fire(new ResultCallback<ActionFireResult>() {
                    @Override
                    public void run(ActionFireResult result) {
                        AutoRemoteHelper.shareMessage(context, result.success ? "Sent" : "Not sent: " + result.errorMessage);
                    }
                });
                return true;
            }
        };
    }

    /** The home-screen shortcut sends these settings through ActivitySendMessageDirect. */
    private void createShortcut(IntentSendBase message) {
        Intent direct = new Intent(this, ActivitySendMessageDirect.class).setAction(Intent.ACTION_MAIN).putExtras(message);
        Intent result = new Intent().putExtra(Intent.EXTRA_SHORTCUT_INTENT, direct)
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, String.valueOf(deviceList.getEntry()))
                .putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this, R.drawable.autoremote_icon));
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (isFromTasker()) super.onBackPressed();
        else if (isCreatingShortcut() && isResultValid(getTaskerIntentFromValues())) createShortcut(taskerIntent);
        else finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (filesBrowser != null) filesBrowser.onActivityResult(requestCode, resultCode, data);
    }

    protected boolean isFromTasker() {
        return "com.twofortyfouram.locale.intent.action.EDIT_SETTING".equals(getIntent().getAction());
    }

    protected boolean isCreatingShortcut() {
        return getIntent().getBooleanExtra("creatingshortcut", false);
    }

    /** Whether the screen offers sending now (not when it only configures a plug-in action). */
    protected boolean isTestRequired() {
        return !isFromTasker();
    }

    protected boolean supportsFileSending() {
        return true;
    }

    protected CharSequence getSummaryText() {
        return "Send your message now!";
    }

    protected CharSequence getTitleText() {
        return "Send";
    }

    protected <P extends Preference> P findPreference(Class<P> cls, int key) {
        return cls.cast(preference(key));
    }

    @Override
    protected boolean isResultValid(IntentSendBase message) {
        String recipient = message.getRecipientId();
        if (recipient == null || recipient.equals("")) {
            AutoRemoteHelper.shareMessage(this, "Choose a device first");
            return false;
        }
        return true;
    }

    @Override
    protected void notifyException(Throwable e) {
        AutoRemoteHelper.handleSendError(this, e);
    }
}
