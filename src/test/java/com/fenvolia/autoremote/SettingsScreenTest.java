package com.fenvolia.autoremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.widget.EditText;

import com.fenvolia.autoremote.activity.ActivityMain;
import com.fenvolia.autoremote.activity.ActivityOpenAnyURL;
import com.fenvolia.autoremote.activity.ActivityOpenAnyURLFavourite;
import com.fenvolia.autoremote.activity.ActivityPreferences;
import com.fenvolia.autoremote.activity.ActivityRemoteIntent;
import com.fenvolia.autoremote.activity.ActivityRemoteIntentUrl;
import com.fenvolia.autoremote.activity.ActivityRemoteIntentUrlFavourite;
import com.fenvolia.autoremote.activity.ActivityRemoteIntentUrlLater;
import com.fenvolia.common.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.devices.DeviceRegistryDatabase;
import relay.RelayServer;

/** The settings screen (ActivityPreferences) and the sides that read its keys. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    private Application app;
    private ActivityPreferences screen;

    @Before
    public void open() {
        app = RuntimeEnvironment.getApplication();
        screen = Robolectric.buildActivity(ActivityPreferences.class).setup().get();
        ScreenDriver.settle();
    }

    private Preference pref(int keyRes) {
        return screen.findPreference(app.getString(keyRes));
    }

    /** A tap on the preference as the list does it. */
    private void tap(Preference preference) throws Exception {
        Preference.class.getMethod("performClick", PreferenceScreen.class).invoke(preference, screen.getPreferenceScreen());
        ScreenDriver.settle();
    }

    private static void answer(int button, String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (text != null) ((EditText) dialog.findViewById(android.R.id.edit) != null
                ? (EditText) dialog.findViewById(android.R.id.edit) : find(dialog.getWindow().getDecorView())).setText(text);
        dialog.getButton(button).performClick();
        ScreenDriver.settle();
    }

    private static EditText find(android.view.View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            EditText found = find(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void remoteControlOffResetsAndOnRegisters() throws Exception {
        PreferenceStore.setString(app, "url", "http://old");
        CheckBoxPreference enabled = (CheckBoxPreference) pref(R.string.reg_on_off_pref_id);
        assertTrue(enabled.isChecked());
        tap(enabled);
        assertFalse(PreferenceStore.getBooleanRes(app, R.string.reg_on_off_pref_id, true));
        assertEquals(null, AutoRemoteHelper.getPersonalUrl(app));
        assertFalse(AutoRemoteHelper.isRegistering);
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        ScreenDriver.waitFor(() -> "AutoRemote is disabled. Touch to enable.".equals(((android.widget.TextView) main.findViewById(R.id.textView_url)).getText().toString()), "disabled text");
        assertEquals(null, shadowOf(app).getNextStartedService());

        tap(enabled);
        assertTrue(PreferenceStore.getBooleanRes(app, R.string.reg_on_off_pref_id, false));
        assertTrue(AutoRemoteHelper.isRegistering);
        assertEquals("com.fenvolia.autoremote.ServiceRegisterGCM", shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void passwordIsWhatReceivedMessagesAreCheckedAgainst() throws Exception {
        EditTextPreference password = (EditTextPreference) pref(R.string.password_pref_id);
        tap(password);
        password.getEditText().setText("s3cret");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ScreenDriver.settle();
        assertTrue(AutoRemoteHelper.matchesStoredKey(app, "s3cret"));
        assertFalse(AutoRemoteHelper.matchesStoredKey(app, "wrong"));

        tap(pref(R.string.clear_password_pref_id));
        assertTrue(AutoRemoteHelper.matchesStoredKey(app, "wrong"));
    }

    @Test
    public void shareTargetTogglesEnableTheirActivities() throws Exception {
        int[] keys = {R.string.toggle_intent_remoteintent, R.string.toggle_intent_url_remoteintenturl,
                R.string.toggle_intent_url_remoteintenturlfavourite, R.string.toggle_intent_url_remoteintenturl_later,
                R.string.toggle_intent_url_openanyurl, R.string.toggle_intent_url_openanyurlfavourite};
        Class<?>[] targets = {ActivityRemoteIntent.class, ActivityRemoteIntentUrl.class, ActivityRemoteIntentUrlFavourite.class,
                ActivityRemoteIntentUrlLater.class, ActivityOpenAnyURL.class, ActivityOpenAnyURLFavourite.class};
        PackageManager pm = app.getPackageManager();
        for (int i = 0; i < keys.length; i++) {
            ComponentName target = new ComponentName(app, targets[i]);
            assertFalse(pm.getActivityInfo(target, PackageManager.MATCH_DISABLED_COMPONENTS).enabled);
            tap(pref(keys[i]));
            assertEquals(targets[i].getSimpleName(), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(target));
            tap(pref(keys[i]));
            assertEquals(targets[i].getSimpleName(), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(target));
        }
    }

    @Test
    public void restoreFromTypedKeySavesItAndUpdatesThePersonalUrl() throws Exception {
        RelayServer relay = RelayServer.start(0);
        try {
            PreferenceStore.setString(app, AutoRemoteHelper.PREF_SERVER_URL, "http://127.0.0.1:" + relay.getPort());
            tap(pref(R.string.backup_file));
            answer(DialogInterface.BUTTON_NEGATIVE, null);
            assertTrue(ScreenDriver.texts().contains("Please write down your personal key here"));
            answer(DialogInterface.BUTTON_POSITIVE, "typed-key");
            ScreenDriver.waitFor(() -> ScreenDriver.texts().contains("Personal URL restored!"), "restored");
            assertEquals("typed-key", AutoRemoteHelper.ensureFirstRegId(app));
            assertTrue(relay.registrations.toString(), relay.registrations.containsKey("typed-key"));
        } finally {
            relay.stop();
        }
    }

    @Test
    public void themeChoiceAsksForRestartAndAppliesOnNextStart() throws Exception {
        tap(pref(R.string.theme));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ScreenDriver.settle();
        assertTrue(ScreenDriver.texts().toString(), ScreenDriver.texts().contains("Theme will be applied after restarting AutoRemote"));
        assertEquals("dark", PreferenceStore.getStringRes(app, R.string.theme));
        android.app.Activity next = Robolectric.buildActivity(com.fenvolia.autoremote.activity.ActivityChannels.class).setup().get();
        android.util.TypedValue light = new android.util.TypedValue();
        next.getTheme().resolveAttribute(R.attr.isLightTheme, light, true);
        assertEquals(0, light.data);
    }

    @Test
    public void restoreFromAPickedFile() throws Exception {
        java.io.File file = new java.io.File(app.getFilesDir(), "key.txt");
        java.nio.file.Files.write(file.toPath(), "file-key".getBytes());
        tap(pref(R.string.backup_file));
        answer(DialogInterface.BUTTON_POSITIVE, null);
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(10982, picker.requestCode);
        assertEquals("text/*", picker.intent.getType());
        shadowOf(screen).receiveResult(picker.intent, android.app.Activity.RESULT_OK,
                new android.content.Intent().setData(android.net.Uri.fromFile(file)));
        ScreenDriver.waitFor(() -> ScreenDriver.texts().contains("Personal URL restored!"), "restored");
        assertEquals("file-key", AutoRemoteHelper.ensureFirstRegId(app));
    }

    @Test
    public void restoreFromAnEmptyKeyStoresItAsTyped() throws Exception {
        AutoRemoteHelper.saveFirstRegId(app, "old-key");
        tap(pref(R.string.backup_file));
        answer(DialogInterface.BUTTON_NEGATIVE, null);
        answer(DialogInterface.BUTTON_POSITIVE, "");
        ScreenDriver.waitFor(() -> ScreenDriver.texts().contains("Personal URL restored!"), "restored");
        assertEquals("", AutoRemoteHelper.ensureFirstRegId(app));
    }

    @Test
    public void shareSendsThePersonalKey() throws Exception {
        AutoRemoteHelper.saveFirstRegId(app, "my-key");
        tap(pref(R.string.backup_share));
        android.content.Intent shared = shadowOf(screen).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_SEND, shared.getAction());
        assertEquals("my-key", shared.getStringExtra(android.content.Intent.EXTRA_TEXT));
    }

    @Test
    public void keyBackupToDriveAndRestore() throws Exception {
        com.google.api.services.drive.DriveStandInServer drive = new com.google.api.services.drive.DriveStandInServer(0);
        RelayServer relay = RelayServer.start(0);
        try {
            PreferenceStore.setString(app, AutoRemoteHelper.PREF_SERVER_URL, "http://127.0.0.1:" + relay.getPort());
            PreferenceStore.setString(app, "drive_server_url", drive.getRootUrl());
            app.getSharedPreferences("googleauth", 0).edit().putString(com.fenvolia.autoremote.googledrive.ApiGoogleDrive.class.getName(), "me@example.com").commit();
            AutoRemoteHelper.saveFirstRegId(app, "drive-key");
            tap(pref(R.string.backup_text));
            answer(DialogInterface.BUTTON_POSITIVE, "Tablet");
            ScreenDriver.waitFor(() -> ScreenDriver.texts().contains("Personal URL backed up!"), "backed up");
            answer(DialogInterface.BUTTON_POSITIVE, null);
            AutoRemoteHelper.saveFirstRegId(app, "other");
            tap(pref(R.string.backup_cloudRestore));
            ScreenDriver.waitFor(() -> ScreenDriver.texts().contains("Personal URL restored!"), "restored");
            assertEquals("drive-key", AutoRemoteHelper.ensureFirstRegId(app));
            assertTrue(relay.registrations.containsKey("drive-key"));
        } finally {
            relay.stop();
            drive.stop();
        }
    }

    @Test
    public void restoreFromAnUnreachableDriveReportsTheError() throws Exception {
        int closed;
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) { closed = socket.getLocalPort(); }
        PreferenceStore.setString(app, "drive_server_url", "http://127.0.0.1:" + closed + "/");
        app.getSharedPreferences("googleauth", 0).edit().putString(com.fenvolia.autoremote.googledrive.ApiGoogleDrive.class.getName(), "me@example.com").commit();
        AutoRemoteHelper.setDeviceName(app, "Tablet");
        tap(pref(R.string.backup_cloudRestore));
        java.util.function.Predicate<String> answered = t -> t.startsWith("Can't restore: ") || t.equals("No backup for Tablet was found.");
        ScreenDriver.waitFor(() -> ScreenDriver.texts().stream().anyMatch(answered), "restore answered");
        assertTrue(ScreenDriver.texts().toString(), ScreenDriver.texts().stream().anyMatch(t -> t.startsWith("Can't restore: ")));
    }

    @Test
    public void keyBackupToDropboxOnlyWhenLinked() throws Exception {
        assertFalse(pref(R.string.dropboxbutton_backup).isEnabled());
        PreferenceStore.setBoolean(app, "dropboxlinked", true);
        screen = Robolectric.buildActivity(ActivityPreferences.class).setup().get();
        ScreenDriver.settle();
        assertTrue(pref(R.string.dropboxbutton_backup).isEnabled());
        AutoRemoteHelper.setDeviceName(app, "Tablet");
        AutoRemoteHelper.saveFirstRegId(app, "box-key");
        tap(pref(R.string.dropboxbutton_backup));
        answer(DialogInterface.BUTTON_POSITIVE, null);
        ScreenDriver.waitFor(() -> ScreenDriver.texts().contains("Personal URL backed up!"), "backed up");
        answer(DialogInterface.BUTTON_POSITIVE, null);
        AutoRemoteHelper.saveFirstRegId(app, "other");
        tap(pref(R.string.dropboxbutton_restore));
        answer(DialogInterface.BUTTON_POSITIVE, null);
        ScreenDriver.waitFor(() -> ScreenDriver.texts().contains("Personal URL restored!"), "restored");
        assertEquals("box-key", AutoRemoteHelper.ensureFirstRegId(app));
    }

    private static void push(String... pairs) {
        android.os.Bundle data = new android.os.Bundle();
        data.putString("from", "relay");
        for (int i = 0; i < pairs.length; i += 2) data.putString(pairs[i], pairs[i + 1]);
        Robolectric.buildService(com.fenvolia.autoremote.firebase.messaging.ServiceFCMListener.class).get()
                .onMessageReceived(new com.google.firebase.messaging.RemoteMessage(data));
    }

    @Test
    public void pickedNotificationSoundIsWhatAReceivedNotificationPlays() throws Exception {
        tap(pref(R.string.settings_notifications_sound));
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(android.media.RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.getAction());
        android.net.Uri tone = android.net.Uri.parse("content://media/internal/audio/media/7");
        shadowOf(screen).receiveResult(picker.intent, android.app.Activity.RESULT_OK,
                new android.content.Intent().putExtra(android.media.RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
        push("notification", "", "sender", "keyA", "title", "Ding", "id", "n1");
        android.app.NotificationManager manager = (android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        java.util.function.Supplier<android.app.Notification> ding = () -> shadowOf(manager).getAllNotifications().stream()
                .filter(n -> "Ding".equals(n.extras.getString(android.app.Notification.EXTRA_TITLE))).findFirst().orElse(null);
        ScreenDriver.waitFor(() -> ding.get() != null, "notification shown");
        android.app.Notification shown = ding.get();
        assertEquals(tone, manager.getNotificationChannel(shown.getChannelId()).getSound());
    }

    @Test
    public void mirrorFilesOffKeepsReceivedLinks() throws Exception {
        ScreenDriver.forget(LastMessageUpdate.class, "lastUpdate");
        tap(pref(R.string.KEY_MIRROR_FILES));
        push("message", "see", "sender", "keyA", "files", "http://127.0.0.1:9/f.txt");
        ScreenDriver.waitFor(() -> LastMessageUpdate.getLastUpdate(null) != null, "received");
        assertEquals("http://127.0.0.1:9/f.txt", LastMessageUpdate.getLastUpdate(null).getCommunication().getFiles());
    }

    @Test
    public void removeUnreachableDevicesDecidesIfAFailedPcLeavesItsGroups() throws Exception {
        ScreenDriver.forget(com.fenvolia.autoremote.channel.ChannelDatabase.class, "instance");
        ScreenDriver.forget(DeviceRegistryDatabase.class, "instance");
        com.sun.net.httpserver.HttpServer pc = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        java.util.concurrent.atomic.AtomicInteger asked = new java.util.concurrent.atomic.AtomicInteger();
        pc.createContext("/", exchange -> {
            asked.incrementAndGet();
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write("not now".getBytes());
            exchange.close();
        });
        pc.start();
        DeviceRegistryDatabase.getInstance(app).registerDeviceDetails("pc1", "My PC", null, "127.0.0.1", String.valueOf(pc.getAddress().getPort()), "pc");
        com.fenvolia.autoremote.channel.ChannelDatabase groups = com.fenvolia.autoremote.channel.ChannelDatabase.getInstance(app);
        groups.addRegIdForName("Office", "pc1");
        tap(pref(R.string.preference_key_remove_duds));
        IntentSendMessage message = new IntentSendMessage(app);
        message.setRecipientId("pc1");
        message.setMessage("hello");
        com.fenvolia.autoremote.device.Device.sendMessage(app, message);
        ScreenDriver.waitFor(() -> asked.get() > 0, "PC asked");
        Thread.sleep(500);
        assertEquals("[\"pc1\"]", groups.getChannelsByName("Office").get(0).getRegIdsJson());

        tap(pref(R.string.preference_key_remove_duds));
        com.fenvolia.autoremote.device.Device.sendMessage(app, message);
        ScreenDriver.waitFor(() -> groups.getChannelsByName("Office").isEmpty(), "left its only group");
        pc.stop(0);
    }

    @Test
    public void backUpDevicesSettingSavesThemToDriveWhenOneChanges() throws Exception {
        com.google.api.services.drive.DriveStandInServer drive = new com.google.api.services.drive.DriveStandInServer(0);
        try {
            PreferenceStore.setString(app, "drive_server_url", drive.getRootUrl());
            app.getSharedPreferences("googleauth", 0).edit().putString(com.fenvolia.autoremote.googledrive.ApiGoogleDrive.class.getName(), "me@example.com").commit();
            AutoRemoteHelper.setDeviceName(app, "Tablet");
            ScreenDriver.forget(DeviceRegistryDatabase.class, "instance");
            DeviceRegistryDatabase db = DeviceRegistryDatabase.getInstance(app);
            db.registerAndroidDevice("keyA", "Phone A");
            db.updateDevice(db.getById("keyA"));
            app.drive.DriveStorage storage = new app.drive.DriveStorage(app);
            Thread.sleep(300);
            assertEquals(null, storage.readAppDataFile("devices"));
            tap(pref(R.string.pref_backup_devices));
            db.updateDevice(db.getById("keyA"));
            // The upload makes the file before it writes it, and reading an empty file throws: not there yet.
            ScreenDriver.waitFor(() -> {
                try {
                    return String.valueOf(storage.readAppDataFile("devices")).contains("keyA");
                } catch (java.util.NoSuchElementException emptyYet) {
                    return false;
                }
            }, "devices backed up");
        } finally {
            drive.stop();
        }
    }

    @Test
    public void openUrlDelayIsWhatAReceivedUrlWaitsFor() throws Exception {
        EditTextPreference delay = (EditTextPreference) pref(R.string.pref_open_url_delay_key);
        tap(delay);
        delay.getEditText().setText("0");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ScreenDriver.settle();
        long start = System.currentTimeMillis();
        android.app.Activity opener = Robolectric.buildActivity(com.fenvolia.autoremote.activity.ActivityOpenRemoteIntent.class,
                new android.content.Intent().putExtra("intent", "https://example.com/x#Intent;action=android.intent.action.VIEW;end")).setup().get();
        ScreenDriver.waitFor(() -> shadowOf(opener).peekNextStartedActivity() != null, "opened");
        assertTrue(System.currentTimeMillis() - start < 1500);
        assertEquals("https://example.com/x", shadowOf(opener).getNextStartedActivity().getDataString());
    }

    @Test
    public void tryWifiOnOtherNetworksSendsToAPeerOutsideMyRangeOverWifi() throws Exception {
        RelayServer relay = RelayServer.start(0);
        int port;
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) { port = socket.getLocalPort(); }
        com.fenvolia.autoremote.httpserver.AutoRemoteHttpServer server = new com.fenvolia.autoremote.httpserver.AutoRemoteHttpServer(app, port);
        server.start();
        try {
            PreferenceStore.setString(app, AutoRemoteHelper.PREF_SERVER_URL, "http://127.0.0.1:" + relay.getPort());
            ScreenDriver.forget(LastMessageUpdate.class, "lastUpdate");
            ScreenDriver.forget(DeviceRegistryDatabase.class, "instance");
            DeviceRegistryDatabase db = DeviceRegistryDatabase.getInstance(app);
            db.registerDeviceDetails("peer", "Peer", "127.0.0.1", null, String.valueOf(port), "android");
            app.devices.RegisteredDevice row = db.getById("peer");
            row.setAdditionalProperties(new com.fenvolia.autoremote.device.DeviceAdditionalProperties());
            db.update(row);
            IntentSendMessage message = new IntentSendMessage(app);
            message.setRecipientId("peer");
            message.setMessage("hello");
            com.fenvolia.autoremote.device.Device.sendMessage(app, message);
            ScreenDriver.waitFor(() -> relay.saved.containsKey("peer"), "relayed");
            assertEquals(null, LastMessageUpdate.getLastUpdate(null));

            tap(pref(R.string.try_wifi_on_other_networks));
            com.fenvolia.autoremote.device.Device.sendMessage(app, message);
            ScreenDriver.waitFor(() -> LastMessageUpdate.getLastUpdate(null) != null, "received over wifi");
            assertEquals("wifi", LastMessageUpdate.getLastUpdate(null).getCommunication().getVia());
        } finally {
            server.stop();
            relay.stop();
        }
    }
}
