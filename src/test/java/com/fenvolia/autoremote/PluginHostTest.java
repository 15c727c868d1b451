package com.fenvolia.autoremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;

import app.devices.DeviceRegistryDatabase;
import app.devices.RegisteredDevice;

import com.fenvolia.autoremote.activity.ActivityConfigCommandTasker;
import com.fenvolia.autoremote.activity.ActivityConfigConditionTasker;
import com.fenvolia.autoremote.activity.ActivitySendMessage;
import com.fenvolia.autoremote.broadcastreceiver.BroadcastReceiverQuery;
import com.fenvolia.autoremote.broadcastreceiver.BroadcastReceiverSendMessage;
import com.fenvolia.autoremote.communication.Message;
import com.fenvolia.autoremote.service.ServiceLongRunningTaskerActionAutoRemote;
import com.fenvolia.autoremote.service.ServiceTaskerCommand;
import com.fenvolia.common.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import relay.RelayServer;

/** The plug-in protocol from the host's side (Locale/Tasker): configure, fire or query, read the result. */
@RunWith(RobolectricTestRunner.class)
public class PluginHostTest {
    static final String LOCALE = "com.twofortyfouram.locale.intent.";
    static final String TASKER = "net.dinglisch.android.tasker.";

    /** Host example: opens the config activity with EDIT_SETTING/EDIT_CONDITION (the user edits it), takes its result bundle and blurb. */
    static Intent configure(Class<? extends PreferenceActivity> config, String edit, int key, String value) {
        Activity screen = Robolectric.buildActivity(config, new Intent(LOCALE + "action." + edit)).setup().get();
        ((EditTextPreference) ((PreferenceActivity) screen).findPreference(screen.getString(key))).setText(value);
        screen.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        return shadowOf(screen).getResultIntent();
    }

    /** Host example: sends FIRE_SETTING / QUERY_CONDITION with the saved bundle to the plug-in's receiver, reads the answer. */
    /** Host example: the completion the plug-in reports for a synchronous action ("pluginhost.DONE"), once it comes. */
    static Bundle[] completions(Context app) {
        Bundle[] done = new Bundle[1];
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                done[0] = intent.getExtras();
            }
        }, new IntentFilter("pluginhost.DONE"), Context.RECEIVER_EXPORTED);
        return done;
    }

    static Bundle[] send(String action, BroadcastReceiver receiver, Intent saved, Intent completion) {
        Application app = RuntimeEnvironment.getApplication();
        // addressed to the plug-in's receiver, as the host does (the manifest declares it)
        Intent intent = new Intent(LOCALE + "action." + action).setClass(app, receiver.getClass()).putExtra(LOCALE + "extra.BUNDLE", saved.getBundleExtra(LOCALE + "extra.BUNDLE"));
        if (completion != null) intent.putExtra(TASKER + "extras.COMPLETION_INTENT", completion.toUri(Intent.URI_INTENT_SCHEME));
        if (saved.hasExtra(TASKER + "extras.PASS_THROUGH_DATA")) intent.putExtra(TASKER + "extras.PASS_THROUGH_DATA", saved.getBundleExtra(TASKER + "extras.PASS_THROUGH_DATA"));
        Bundle[] answer = new Bundle[1];
        app.sendOrderedBroadcast(intent, null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent result) {
                answer[0] = getResultExtras(true);
                answer[0].putInt("code", getResultCode());
            }
        }, null, 0, null, null);
        ShadowLooper.idleMainLooper();
        return answer;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void sendMessageActionReachesItsRoute() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RelayServer relay = RelayServer.start(0);
        PreferenceStore.setString(app, "server_url", "http://127.0.0.1:" + relay.getPort());
        DeviceRegistryDatabase.getInstance(app).addDeviceNotify(new RegisteredDevice("phonekey", "Phone", null, null, null, "android", 0), false);
        Intent saved = configure(ActivitySendMessage.class, "EDIT_SETTING", R.string.keySendScreenPreferenceMessage, "hello=:=world");
        System.out.println("Blurb: " + saved.getStringExtra(LOCALE + "extra.BLURB"));
        Bundle[] done = completions(app);
        Bundle[] answer = send("FIRE_SETTING", new BroadcastReceiverSendMessage(), saved, new Intent("pluginhost.DONE"));
        assertEquals(Activity.RESULT_FIRST_USER + 2, answer[0].getInt("code"));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(ServiceLongRunningTaskerActionAutoRemote.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(ServiceLongRunningTaskerActionAutoRemote.class, service).create().startCommand(0, 1);
        waitFor(() -> relay.saved.containsKey("phonekey") && done[0] != null);
        relay.stop();
        assertEquals("hello=:=world", relay.saved.get("phonekey").get(0).get("message"));
        assertNotNull(done[0]);
        assertEquals(Activity.RESULT_OK, done[0].getInt(TASKER + "extras.RESULT_CODE"));
    }

    @Test
    public void messageConditionAnswersAsTheFilterDecides() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent matching = configure(ActivityConfigConditionTasker.class, "EDIT_CONDITION", R.string.keyMessage, "he");
        Intent other = configure(ActivityConfigConditionTasker.class, "EDIT_CONDITION", R.string.keyMessage, "hello");
        // unlicensed (the licence stand-in answers no), a received message is trimmed to 2 characters
        new Message(app, "hello=:=world", "senderkey").executeRequest();
        waitFor(() -> send("QUERY_CONDITION", new BroadcastReceiverQuery(), matching, null)[0].getInt("code") == 16);
        Bundle[] answer = send("QUERY_CONDITION", new BroadcastReceiverQuery(), matching, null);
        assertEquals(16, answer[0].getInt("code"));
        Bundle vars = answer[0].getBundle(TASKER + "extras.VARIABLES");
        assertEquals("he", vars.getString("%armessage"));
        assertEquals(17, send("QUERY_CONDITION", new BroadcastReceiverQuery(), other, null)[0].getInt("code"));
    }

    @Test
    public void commandConditionMatchesTheReceivedCommand() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceActivity screen = Robolectric.buildActivity(ActivityConfigCommandTasker.class, new Intent(LOCALE + "action.EDIT_CONDITION")).setup().get();
        EditTextPreference command = (EditTextPreference) screen.findPreference(screen.getString(R.string.command_pref));
        CheckBoxPreference regex = (CheckBoxPreference) screen.findPreference(screen.getString(R.string.command_regex_pref));
        CheckBoxPreference exact = (CheckBoxPreference) screen.findPreference(screen.getString(R.string.command_exact_pref));
        assertFalse(regex.isEnabled());
        // as the text dialog does on OK
        if (command.getOnPreferenceChangeListener().onPreferenceChange(command, "^w(?<rest>.*)")) command.setText("^w(?<rest>.*)");
        assertTrue(exact.isEnabled());
        regex.setChecked(true);
        regex.getOnPreferenceClickListener().onPreferenceClick(regex);
        assertFalse(exact.isEnabled());
        ((EditTextPreference) screen.findPreference(screen.getString(R.string.variable_names_pref))).setText("first, second");
        screen.onBackPressed();
        Intent saved = shadowOf(screen).getResultIntent();
        assertEquals("^w(?<rest>.*) (regex)", saved.getStringExtra(LOCALE + "extra.BLURB"));
        String relevant = String.join("", saved.getStringArrayExtra(TASKER + "RELEVANT_VARIABLES"));
        assertTrue(relevant, relevant.contains("%rest\n") && relevant.contains("%second\n") && relevant.contains("%arparams()\n"));
        // Behind the licence (the licence server refuses): the received command is cut to two letters, so it does not match.
        Robolectric.buildService(ServiceTaskerCommand.class, new Intent().putExtra("command", "one two=:=world")).create().startCommand(0, 1);
        waitFor(() -> LastMessageUpdate.getLastUpdate(null) != null && "on".equals(LastMessageUpdate.getLastUpdate(null).getMessage()));
        assertEquals(17, send("QUERY_CONDITION", new BroadcastReceiverQuery(), saved, null)[0].getInt("code"));
    }
}
