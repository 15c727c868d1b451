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
import android.preference.Preference;
import android.preference.PreferenceActivity;

import app.devices.DeviceRegistryDatabase;
import app.devices.RegisteredDevice;

import com.fenvolia.autoremote.activity.ActivityChannelManagement;
import com.fenvolia.autoremote.activity.ActivityConfigCommunication;
import com.fenvolia.autoremote.activity.ActivityConfigQuery;
import com.fenvolia.autoremote.activity.ActivityConfigSettings;
import com.fenvolia.autoremote.activity.ActivitySendMessage;
import com.fenvolia.autoremote.activity.ActivitySendNotification;
import com.fenvolia.autoremote.activity.MessageFailedConfigActivity;
import com.fenvolia.autoremote.activity.ActivityConfigConditionTasker;
import com.fenvolia.autoremote.activity.ActivityManageDevices;
import com.fenvolia.autoremote.activity.ActivityManipulateLogs;
import com.fenvolia.autoremote.broadcastreceiver.BroadcastReceiverQuery;
import com.fenvolia.autoremote.broadcastreceiver.BroadcastReceiverSendMessage;
import com.fenvolia.autoremote.channel.ChannelDatabase;
import com.fenvolia.autoremote.communication.Message;
import com.fenvolia.autoremote.firebase.messaging.ServiceFCMListener;
import com.fenvolia.autoremote.service.ServiceLongRunningTaskerActionAutoRemote;
import com.fenvolia.common.PreferenceStore;
import com.google.firebase.messaging.RemoteMessage;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Collections;

import logging.LogsHelper;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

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
    public void manageDevicesActionSendsMyInfoAndAsksForAllDevicesInsteadOfRefreshing() throws Exception {
        RelayServer relay = RelayServer.start(0);
        PreferenceStore.setString(app, "server_url", "http://127.0.0.1:" + relay.getPort());
        PreferenceActivity screen = open(ActivityManageDevices.class);
        ((ListPreference) screen.findPreference(screen.getString(R.string.pref_manage_devices_devices))).setValue("phonekey");
        for (int key : new int[]{R.string.pref_manage_devices_use_connection_pref, R.string.pref_manage_devices_use_connection_gcm, R.string.pref_manage_devices_use_connection_cookies})
            ((CheckBoxPreference) screen.findPreference(screen.getString(key))).setChecked(true);
        send("FIRE_SETTING", new BroadcastReceiverSendMessage(), finish(screen), null);
        PluginHostTest.waitFor(() -> relay.saved.containsKey("phonekey") && relay.saved.get("phonekey").size() >= 2);
        Thread.sleep(1000);
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("RequestSendRegistration", "requestgetallids")), sentTypes(relay.saved.remove("phonekey")));
        screen = open(ActivityManageDevices.class);
        ((ListPreference) screen.findPreference(screen.getString(R.string.pref_manage_devices_devices))).setValue("phonekey");
        ((CheckBoxPreference) screen.findPreference(screen.getString(R.string.pref_manage_devices_use_connection_cookies))).setChecked(true);
        send("FIRE_SETTING", new BroadcastReceiverSendMessage(), finish(screen), null);
        PluginHostTest.waitFor(() -> relay.saved.containsKey("phonekey"));
        relay.stop();
        assertEquals(Collections.singleton("RequestGetRegistration"), sentTypes(relay.saved.get("phonekey")));
    }

    static java.util.Set<String> sentTypes(java.util.List<java.util.Map<String, String>> sent) throws Exception {
        java.util.Set<String> types = new java.util.HashSet<>();
        for (java.util.Map<String, String> one : sent) types.add(new JSONObject(one.get("request")).getJSONObject("communication_base_params").getString("type"));
        assertEquals(sent.size(), types.size());
        return types;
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
        // the host queries with the message id the request handed it; a stale id is not answered
        String pass = PluginHostTest.TASKER + "extras.PASS_THROUGH_DATA";
        Bundle passThrough = shadowOf(app).getBroadcastIntents().stream().filter(i -> ActivityConfigCommunication.class.getName().equals(i.getStringExtra(LOCALE + "extra.ACTIVITY")))
                .reduce((a, b) -> b).get().getBundleExtra(pass);
        Bundle stale = new Bundle(passThrough);
        stale.putInt(PluginHostTest.TASKER + "MESSAGE_ID", passThrough.getInt(PluginHostTest.TASKER + "MESSAGE_ID") + 1);
        assertEquals(17, send("QUERY_CONDITION", new BroadcastReceiverQuery(), new Intent(notifications).putExtra(pass, stale), null)[0].getInt("code"));
        Bundle[] answer = send("QUERY_CONDITION", new BroadcastReceiverQuery(), new Intent(notifications).putExtra(pass, passThrough), null);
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
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> ActivityConfigConditionTasker.class.getName().equals(i.getStringExtra(LOCALE + "extra.ACTIVITY"))));
        assertEquals("he", send("QUERY_CONDITION", new BroadcastReceiverQuery(), event, null)[0].getBundle(PluginHostTest.TASKER + "extras.VARIABLES").getString("%armessage"));
    }

    @Test
    public void messageConditionHandsOnTheSendersVariables() throws Exception {
        ScreenDriver.forget(LastMessageUpdate.class, "lastUpdate");
        Intent matching = configure(ActivityConfigConditionTasker.class, "EDIT_CONDITION", R.string.keyMessage, "he");
        new Message(app, "hello", "phonekey").executeRequest();
        PluginHostTest.waitFor(() -> send("QUERY_CONDITION", new BroadcastReceiverQuery(), matching, null)[0].getInt("code") == 16);
        Bundle vars = send("QUERY_CONDITION", new BroadcastReceiverQuery(), matching, null)[0].getBundle(PluginHostTest.TASKER + "extras.VARIABLES");
        assertEquals("he", vars.getString("%armessage"));
        assertEquals("Phone", vars.getString("%arsendername"));
        assertEquals("phonekey", vars.getString("%arsenderid"));
    }

    static void click(PreferenceActivity screen, int key) {
        Preference preference = screen.findPreference(screen.getString(key));
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void channelScreenAppliesResetsAndDropsUnknownDevices() {
        ChannelDatabase.getInstance(app).addRegIdForName("kitchen", "gonekey");
        PreferenceActivity screen = open(ActivityChannelManagement.class);
        ((EditTextPreference) screen.findPreference(screen.getString(R.string.pref_channelname))).setText("kitchen");
        ((ListPreference) screen.findPreference(screen.getString(R.string.pref_mode))).setValue("0");
        ListPreference devices = (ListPreference) screen.findPreference(screen.getString(R.string.pref_devices));
        devices.setValue("phonekey");
        click(screen, R.string.pref_apply);
        assertEquals("Settings Applied", ShadowToast.getTextOfLatestToast());
        assertTrue(ChannelDatabase.getInstance(app).getAllRegIds().contains("phonekey"));
        click(screen, R.string.pref_extras);
        assertEquals(Collections.singletonList("phonekey"), ChannelDatabase.getInstance(app).getAllRegIds());
        Preference reset = screen.findPreference(screen.getString(R.string.pref_reset));
        assertTrue(reset.isEnabled());
        click(screen, R.string.pref_reset);
        assertFalse(reset.isEnabled());
        assertEquals("Settings will be applied to all devices.", devices.getSummary());
    }

    @Test
    public void failedSendRaisesTheMessageFailedEvent() throws Exception {
        Intent event = finish(open(MessageFailedConfigActivity.class, "EDIT_CONDITION"));
        assertEquals("Listening for failed messages", blurb(event));
        HttpServer relay = RelayTestBase.answering("Unknown device");
        PreferenceStore.setString(app, "server_url", "http://127.0.0.1:" + relay.getAddress().getPort());
        Bundle[] done = PluginHostTest.completions(app);
        Intent saved = configure(ActivitySendMessage.class, "EDIT_SETTING", R.string.keySendScreenPreferenceMessage, "hello");
        send("FIRE_SETTING", new BroadcastReceiverSendMessage(), saved, new Intent("pluginhost.DONE"));
        Robolectric.buildService(ServiceLongRunningTaskerActionAutoRemote.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        PluginHostTest.waitFor(() -> done[0] != null);
        relay.stop(0);
        assertEquals(Activity.RESULT_FIRST_USER + 1, done[0].getInt(PluginHostTest.TASKER + "extras.RESULT_CODE"));
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> (LOCALE + "action.REQUEST_QUERY").equals(i.getAction())
                && MessageFailedConfigActivity.class.getName().equals(i.getStringExtra(LOCALE + "extra.ACTIVITY"))));
        assertEquals(16, send("QUERY_CONDITION", new BroadcastReceiverQuery(), event, null)[0].getInt("code"));
    }

    @Test
    public void sendNotificationActionReachesTheDevice() throws Exception {
        RelayServer relay = RelayServer.start(0);
        PreferenceStore.setString(app, "server_url", "http://127.0.0.1:" + relay.getPort());
        Intent saved = configure(ActivitySendNotification.class, "EDIT_SETTING", R.string.keyTitle, "Hi there");
        send("FIRE_SETTING", new BroadcastReceiverSendMessage(), saved, null);
        Robolectric.buildService(ServiceLongRunningTaskerActionAutoRemote.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        PluginHostTest.waitFor(() -> relay.saved.containsKey("phonekey"));
        relay.stop();
        JSONObject request = new JSONObject(relay.saved.get("phonekey").get(0).get("request"));
        assertEquals("Hi there", request.getString("title"));
    }

    @Test
    public void sendNotificationIconNamingNoRegisteredIconStillSaves() {
        Intent saved = configure(ActivitySendNotification.class, "EDIT_SETTING", R.string.keyIcon1, "%myicon");
        assertTrue(blurb(saved), blurb(saved).startsWith("Recipient: "));
        assertFalse(blurb(saved), blurb(saved).contains("Icon 1"));
    }

    @Test
    public void queryDevicesActionAnswersAtOnceWithItsVariables() {
        Intent saved = finish(open(ActivityConfigQuery.class));
        assertEquals("Querying AutoRemote Devices", blurb(saved));
        Bundle[] answer = send("FIRE_SETTING", new BroadcastReceiverSendMessage(), saved, null);
        assertEquals(Activity.RESULT_OK, answer[0].getInt("code"));
        Bundle vars = answer[0].getBundle(PluginHostTest.TASKER + "extras.VARIABLES");
        assertEquals("Phone", vars.getString("%arnames1"));
        assertEquals("phonekey", vars.getString("%arids1"));
        assertEquals("false", vars.getString("%arservicewifi"));
    }

    @Test
    public void settingsActionTakesTheValuesTheHostFilledIn() {
        IntentSettings action = new IntentSettings(app);
        action.setTaskerValue(R.string.keySkipLocalIp, "%skip");
        action.setTaskerValue(R.string.keyFallbackToChrome, "false");
        PreferenceStore.setBoolean(app, app.getString(R.string.pref_fallbacktochrome_key), true);
        Intent saved = action.getResultIntent(null);
        Bundle bundle = saved.getBundleExtra(LOCALE + "extra.BUNDLE");
        // the host puts its variables' values into the keys the plug-in names
        for (String key : bundle.getString(PluginHostTest.TASKER + "extras.VARIABLE_REPLACE_KEYS").split(" "))
            if ("%skip".equals(bundle.getString(key))) bundle.putString(key, "true");
        assertEquals(Activity.RESULT_OK, send("FIRE_SETTING", new BroadcastReceiverSendMessage(), saved, null)[0].getInt("code"));
        assertTrue(PreferenceStore.getBoolean(app, app.getString(R.string.pref_skiplocalip_key), false));
        assertFalse(PreferenceStore.getBoolean(app, app.getString(R.string.pref_fallbacktochrome_key), true));
        assertTrue(PreferenceStore.getBoolean(app, app.getString(R.string.pref_skippublicip_key), true));
    }

    @Test
    public void settingsActionWritesWhatItsScreenChose() {
        PreferenceStore.setBoolean(app, app.getString(R.string.pref_skiplocalip_key), true);
        PreferenceActivity screen = open(ActivityConfigSettings.class);
        ((ListPreference) screen.findPreference(screen.getString(R.string.keyFallbackToChrome))).setValue("true");
        ((ListPreference) screen.findPreference(screen.getString(R.string.keySkipLocalIp))).setValue("false");
        ((ListPreference) screen.findPreference(screen.getString(R.string.keySkipPublicIp))).setValue("true");
        Intent saved = finish(screen);
        assertEquals("Fallback to Chrome: Yes\nSkip Local Ip: No\nSkip Public Ip: Yes", blurb(saved));
        assertEquals(Activity.RESULT_OK, send("FIRE_SETTING", new BroadcastReceiverSendMessage(), saved, null)[0].getInt("code"));
        assertTrue(PreferenceStore.getBoolean(app, app.getString(R.string.pref_fallbacktochrome_key), false));
        assertFalse(PreferenceStore.getBoolean(app, app.getString(R.string.pref_skiplocalip_key), true));
        assertTrue(PreferenceStore.getBoolean(app, app.getString(R.string.pref_skippublicip_key), false));
    }

    @Test
    public void communicationScreenMenuShowsVariablesTestsAndLeaves() {
        PreferenceActivity screen = open(ActivityConfigCommunication.class, "EDIT_CONDITION");
        ((MultiSelectListPreference) screen.findPreference(screen.getString(R.string.pluginpropcommunicationtypes))).setValues(Collections.singleton("Notification"));
        shadowOf(screen).clickMenuItem(R.id.item_tutorial);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("%artext\n"));
        shadowOf(screen).clickMenuItem(R.id.item_test);
        assertTrue(screen.isFinishing());
        assertEquals("Communication Types: Notification", blurb(shadowOf(screen).getResultIntent()));
        PreferenceActivity all = open(ActivityConfigCommunication.class, "EDIT_CONDITION");
        shadowOf(all).clickMenuItem(R.id.item_tasker_all);
        assertTrue(all.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(all).getResultCode());
    }
}
