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
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.MultiSelectListPreference;
import android.preference.PreferenceActivity;

import app.devices.DeviceRegistryDatabase;
import app.devices.RegisteredDevice;

import com.fenvolia.autoremote.activity.ActivityChannelManagement;
import com.fenvolia.autoremote.activity.ActivityConfigCommunication;
import com.fenvolia.autoremote.activity.ActivityConfigConditionTasker;
import com.fenvolia.autoremote.activity.ActivityManageDevices;
import com.fenvolia.autoremote.activity.ActivityManipulateLogs;
import com.fenvolia.autoremote.broadcastreceiver.BroadcastReceiverQuery;
import com.fenvolia.autoremote.broadcastreceiver.BroadcastReceiverSendMessage;
import com.fenvolia.autoremote.channel.ChannelDatabase;
import com.fenvolia.autoremote.communication.Message;
import com.fenvolia.autoremote.firebase.messaging.ServiceFCMListener;
import com.fenvolia.common.PreferenceStore;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Collections;

import logging.LogsHelper;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import relay.RelayServer;

/** More plug-in jobs from the host's side: configure, take the bundle and blurb, fire or query, see the effect. */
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
        return open(config, "EDIT_SETTING");
    }

    static PreferenceActivity open(Class<? extends PreferenceActivity> config, String edit) {
        return Robolectric.buildActivity(config, new Intent(LOCALE + "action." + edit)).setup().get();
    }

    static Intent communicationEvent(String type) {
        PreferenceActivity screen = open(ActivityConfigCommunication.class, "EDIT_CONDITION");
        ((MultiSelectListPreference) screen.findPreference(screen.getString(R.string.pluginpropcommunicationtypes))).setValues(Collections.singleton(type));
        return finish(screen);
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

    @Test
    public void communicationEventAnswersForTheChosenTypes() throws Exception {
        RelayServer relay = RelayServer.start(0);
        PreferenceStore.setString(app, "server_url", "http://127.0.0.1:" + relay.getPort());
        Intent notifications = communicationEvent("Notification");
        assertEquals("Communication Types: Notification", blurb(notifications));
        Intent versions = communicationEvent("RequestVersion");
        Bundle data = new Bundle();
        data.putString("from", "relay");
        data.putString("request", new JSONObject().put("communication_base_params", new JSONObject().put("type", "Notification"))
                .put("title", "Hi").put("text", "there").put("sender", "keyA").toString());
        Robolectric.buildService(ServiceFCMListener.class).get().onMessageReceived(new RemoteMessage(data));
        PluginHostTest.waitFor(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> (LOCALE + "action.REQUEST_QUERY").equals(i.getAction())
                && ActivityConfigCommunication.class.getName().equals(i.getStringExtra(LOCALE + "extra.ACTIVITY"))));
        relay.stop();
        Bundle[] answer = send("QUERY_CONDITION", new BroadcastReceiverQuery(), notifications, null);
        assertEquals(16, answer[0].getInt("code"));
        assertEquals("there", answer[0].getBundle(PluginHostTest.TASKER + "extras.VARIABLES").getString("%artext"));
        assertEquals(17, send("QUERY_CONDITION", new BroadcastReceiverQuery(), versions, null)[0].getInt("code"));
    }

    @Test
    public void messageEventAnswersOnlyAfterAMessage() throws Exception {
        ScreenDriver.forget(LastMessageUpdate.class, "lastUpdate");
        Intent event = finish(Robolectric.buildActivity(ActivityConfigConditionTasker.class, new Intent(PluginHostTest.TASKER + "ACTION_EDIT_EVENT")).setup().get());
        assertEquals("All Messages", blurb(event));
        assertEquals(17, send("QUERY_CONDITION", new BroadcastReceiverQuery(), event, null)[0].getInt("code"));
        new Message(app, "hello", "senderkey").executeRequest();
        PluginHostTest.waitFor(() -> send("QUERY_CONDITION", new BroadcastReceiverQuery(), event, null)[0].getInt("code") == 16);
        assertEquals("he", send("QUERY_CONDITION", new BroadcastReceiverQuery(), event, null)[0].getBundle(PluginHostTest.TASKER + "extras.VARIABLES").getString("%armessage"));
    }
}
