package com.fenvolia.autoremote;

import static com.fenvolia.autoremote.PluginHostTest.LOCALE;
import static com.fenvolia.autoremote.PluginHostTest.configure;
import static com.fenvolia.autoremote.PluginHostTest.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;

import app.devices.DeviceRegistryDatabase;
import app.devices.RegisteredDevice;

import com.fenvolia.autoremote.activity.ActivityChannelManagement;
import com.fenvolia.autoremote.activity.ActivityManageDevices;
import com.fenvolia.autoremote.activity.ActivityManipulateLogs;
import com.fenvolia.autoremote.broadcastreceiver.BroadcastReceiverSendMessage;
import com.fenvolia.autoremote.channel.ChannelDatabase;

import logging.LogsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The plug-in's other action config screens, from the host's side: configure, take the bundle and blurb, fire, see the effect. */
@RunWith(RobolectricTestRunner.class)
public class PluginJobsTest {
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ScreenDriver.forget(LogsHelper.class, "helper");
        ScreenDriver.forget(ChannelDatabase.class, "instance");
        ScreenDriver.forget(DeviceRegistryDatabase.class, "instance");
        DeviceRegistryDatabase.getInstance(app).addDeviceNotify(new RegisteredDevice("phonekey", "Phone", null, null, null, "android", 0), false);
    }

    static String blurb(Intent saved) {
        return saved.getStringExtra(LOCALE + "extra.BLURB");
    }

    static PreferenceActivity open(Class<? extends PreferenceActivity> config) {
        return Robolectric.buildActivity(config, new Intent(LOCALE + "action.EDIT_SETTING")).setup().get();
    }

    static Intent finish(PreferenceActivity screen) {
        screen.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        return shadowOf(screen).getResultIntent();
    }

    @Test
    public void logsActionWritesALineThenClears() {
        Intent write = configure(ActivityManipulateLogs.class, "EDIT_SETTING", R.string.pluginpropwritelogmessage, "from the host");
        assertEquals("Writing log message \"from the host\";", blurb(write));
        assertEquals(Activity.RESULT_OK, send("FIRE_SETTING", new BroadcastReceiverSendMessage(), write, null)[0].getInt("code"));
        assertEquals("from the host", LogsHelper.getHelper(app).getLogs().get(0).getMessage());
        PreferenceActivity screen = open(ActivityManipulateLogs.class);
        ((CheckBoxPreference) screen.findPreference(screen.getString(R.string.pluginpropclearlogs))).setChecked(true);
        Intent clear = finish(screen);
        assertEquals("Clearing Logs;", blurb(clear));
        send("FIRE_SETTING", new BroadcastReceiverSendMessage(), clear, null);
        assertTrue(LogsHelper.getHelper(app).getLogs().isEmpty());
    }

    @Test
    public void channelActionMakesTheChosenDeviceJoin() {
        PreferenceActivity screen = open(ActivityChannelManagement.class);
        ((EditTextPreference) screen.findPreference(screen.getString(R.string.pref_channelname))).setText("kitchen");
        ((ListPreference) screen.findPreference(screen.getString(R.string.pref_mode))).setValue("0");
        ((ListPreference) screen.findPreference(screen.getString(R.string.pref_devices))).setValue("phonekey");
        assertEquals("Making Phone join channel kitchen.", screen.findPreference(screen.getString(R.string.pref_apply)).getSummary());
        Intent saved = finish(screen);
        assertEquals("Making Phone join channel kitchen.", blurb(saved));
        assertTrue(ChannelDatabase.getInstance(app).getChannelsByName("kitchen").isEmpty());
        send("FIRE_SETTING", new BroadcastReceiverSendMessage(), saved, null);
        assertTrue(ChannelDatabase.getInstance(app).getAllRegIds().contains("phonekey"));
        assertEquals(1, ChannelDatabase.getInstance(app).getChannelsByName("kitchen").size());
    }

    @Test
    public void manageDevicesActionSetsTheDevicesToggles() {
        PreferenceActivity screen = open(ActivityManageDevices.class);
        ((ListPreference) screen.findPreference(screen.getString(R.string.pref_manage_devices_devices))).setValue("phonekey");
        ((ListPreference) screen.findPreference(screen.getString(R.string.pref_manage_devices_adjust_max))).setValue("0");
        ((ListPreference) screen.findPreference(screen.getString(R.string.pref_manage_devices_adjust_max_connection))).setValue("2");
        Intent saved = finish(screen);
        assertEquals("Device: Phone\nBluetooth: Off\nWifi: Toggle", blurb(saved));
        RegisteredDevice before = DeviceRegistryDatabase.getInstance(app).getById("phonekey");
        assertTrue(before.hasBt() && before.hasWifi());
        send("FIRE_SETTING", new BroadcastReceiverSendMessage(), saved, null);
        RegisteredDevice after = DeviceRegistryDatabase.getInstance(app).getById("phonekey");
        assertFalse(after.hasBt());
        assertFalse(after.hasWifi());
    }
}
