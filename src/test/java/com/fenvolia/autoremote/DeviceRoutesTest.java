package com.fenvolia.autoremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.fenvolia.autoremote.activity.ActivitySendNotification;
import com.fenvolia.autoremote.activity.SendMessageSettingsActivity;
import com.fenvolia.autoremote.device.Device;
import com.fenvolia.autoremote.device.DropboxDevice;
import com.fenvolia.autoremote.firebase.messaging.ServiceFCMListener;
import com.fenvolia.autoremote.httpserver.AutoRemoteHttpServer;
import com.fenvolia.autoremote.service.ServiceTaskerCommand;
import com.fenvolia.common.PreferenceStore;
import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import org.apache.sshd.common.session.Session;
import org.apache.sshd.common.session.SessionListener;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.server.shell.ProcessShellCommandFactory;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import app.devices.RegisteredDevice;

/** Send routes of the device types beyond Android/Wi-Fi, the notification screen, push requests and the command service. */
@RunWith(RobolectricTestRunner.class)
public class DeviceRoutesTest extends RelayTestBase {
    private static ReceivedMessageData received() {
        return LastMessageUpdate.getLastUpdate(null);
    }

    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private void send(String id, String text) {
        IntentSendMessage message = new IntentSendMessage(app);
        message.setRecipientId(id);
        message.setMessage(text);
        Device.sendMessage(app, message);
    }

    private java.util.stream.Stream<Intent> sentOut() {
        return org.robolectric.Shadows.shadowOf(app).getBroadcastIntents().stream().filter(i -> AutoRemoteHelper.ACTION_SENT_OUT.equals(i.getAction()));
    }

    private Map<String, String> relayed(String key, String path) throws Exception {
        waitFor(() -> relay.saved.containsKey(key) && relay.saved.get(key).stream().anyMatch(m -> path.equals(m.get("path"))));
        return relay.saved.get(key).stream().filter(m -> path.equals(m.get("path"))).findFirst().get();
    }

    @Test
    public void notificationScreenSendsToAndroidDevice() throws Exception {
        ActivitySendNotification activity = Robolectric.buildActivity(ActivitySendNotification.class,
                new Intent(app, ActivitySendNotification.class).putExtra(SendMessageSettingsActivity.deviceExtraKey, "keyA")).setup().get();
        ((EditTextPreference) activity.findPreference(app.getString(R.string.keyTitle))).setText("Hi there");
        ((EditTextPreference) activity.findPreference(app.getString(R.string.keyText))).setText("Body");
        PreferenceScreen screen = activity.getPreferenceScreen();
        Preference send = null;
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            if ("Send".contentEquals(String.valueOf(screen.getPreference(i).getTitle()))) send = screen.getPreference(i);
        }
        assertTrue(send.getOnPreferenceClickListener().onPreferenceClick(send));
        JSONObject request = new JSONObject(relayed("keyA", "sendrequest").get("request"));
        assertEquals("Hi there", request.getString("title"));
        assertEquals("Body", request.getString("text"));
    }

    @Test
    public void notificationScreenIconPickerSetsTheSentStatusBarIcon() throws Exception {
        ActivitySendNotification activity = Robolectric.buildActivity(ActivitySendNotification.class,
                new Intent(app, ActivitySendNotification.class).putExtra(SendMessageSettingsActivity.deviceExtraKey, "keyA")).setup().get();
        Preference icon = activity.findPreference(app.getString(R.string.keysmalliconnotification));
        Preference.class.getMethod("performClick", PreferenceScreen.class).invoke(icon, activity.getPreferenceScreen());
        org.robolectric.shadows.ShadowAlertDialog picker = org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog());
        CharSequence name = picker.getItems()[picker.getItems().length - 1];
        picker.clickOnItem(picker.getItems().length - 1);
        assertEquals(name, icon.getSummary());
        ((EditTextPreference) activity.findPreference(app.getString(R.string.keyTitle))).setText("Iconic");
        Preference send = activity.getPreferenceScreen().getPreference(0);
        assertTrue(send.getOnPreferenceClickListener().onPreferenceClick(send));
        assertEquals(name, new JSONObject(relayed("keyA", "sendrequest").get("request")).getString("statusbaricon"));
    }

    @Test
    public void iftttDeviceTriggersMakerEvent() throws Exception {
        AtomicReference<String> asked = new AtomicReference<>();
        HttpServer ifttt = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        ifttt.createContext("/", exchange -> {
            asked.set(exchange.getRequestURI().toString());
            byte[] body = "Congratulations! You've fired the event".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        ifttt.start();
        try {
            PreferenceStore.setString(app, "ifttt_base_url", "http://127.0.0.1:" + ifttt.getAddress().getPort());
            db.registerDeviceType("makerkey", "IFTTT", "ifttt");
            send("makerkey", "lights=:=kitchen");
            waitFor(() -> asked.get() != null);
            assertEquals("/trigger/lights/with/key/makerkey?value1=kitchen", asked.get());
        } finally {
            ifttt.stop(0);
        }
    }

    private void sendThroughOwnWifiServer(String type) throws Exception {
        PreferenceStore.setBoolean(app, app.getString(R.string.try_wifi_on_other_networks), true);
        int port = freePort();
        AutoRemoteHttpServer server = new AutoRemoteHttpServer(app, port);
        server.start();
        try {
            db.registerDeviceDetails("peer", "Peer", "127.0.0.1", null, String.valueOf(port), type);
            RegisteredDevice row = db.getById("peer");
            row.setAdditionalProperties(new com.fenvolia.autoremote.device.DeviceAdditionalProperties());
            db.update(row);
            send("peer", "ok=:=" + type);
            waitFor(() -> received() != null);
            assertEquals("wifi", received().getCommunication().getVia());
            waitFor(() -> sentOut().findFirst().isPresent());
            assertTrue(sentOut().findFirst().get().getStringExtra("successmessage"), sentOut().findFirst().get().getBooleanExtra("success", false));
        } finally {
            server.stop();
        }
    }

    @Test
    public void androidDeviceSendsThroughWifiToItsPeer() throws Exception {
        sendThroughOwnWifiServer("android");
    }

    @Test
    public void androidDeviceFallsBackToRelayWhenWifiFails() throws Exception {
        java.util.concurrent.atomic.AtomicInteger asked = new java.util.concurrent.atomic.AtomicInteger();
        HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        broken.createContext("/", exchange -> {
            asked.incrementAndGet();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        broken.start();
        try {
            PreferenceStore.setBoolean(app, app.getString(R.string.try_wifi_on_other_networks), true);
            db.registerDeviceDetails("keyW", "Tablet", "127.0.0.1", null, String.valueOf(broken.getAddress().getPort()), "android");
            RegisteredDevice row = db.getById("keyW");
            row.setAdditionalProperties(new com.fenvolia.autoremote.device.DeviceAdditionalProperties());
            db.update(row);
            send("keyW", "via relay");
            assertEquals("via relay", relayed("keyW", "sendmessage").get("message"));
            assertTrue(asked.get() > 0);
        } finally {
            broken.stop(0);
        }
    }

    @Test
    public void browserDeviceGetsMessageAsRequestThroughRelay() throws Exception {
        db.registerDeviceType("chromekey", "Chrome", "browser");
        send("chromekey", "to chrome");
        assertEquals("to chrome", new JSONObject(relayed("chromekey", "sendrequest").get("request")).getString("message"));
    }

    @Test
    public void zapierDeviceSendsThroughRelay() throws Exception {
        String zapier = app.getString(R.string.reg_id_Zapier);
        db.registerDeviceType(zapier, "Zapier", "cloud");
        send(zapier, "zap");
        assertEquals("zap", relayed(zapier, "sendmessage").get("message"));
        assertEquals("cloud", db.getById(zapier).getType());
    }

    @Test
    public void deviceOfUnknownStoredTypeKeepsItsRegistryRow() throws Exception {
        db.registerDeviceType("winkey", "Laptop", "windows");
        send("winkey", "still listed");
        assertNotNull(db.getById("winkey"));
        assertEquals("still listed", relayed("winkey", "sendmessage").get("message"));
    }

    @Test
    public void eventGhostDeviceSendsRequestThroughWifi() throws Exception {
        sendThroughOwnWifiServer("eventghost");
    }

    @Test
    public void pluginDeviceSendsRequestThroughWifi() throws Exception {
        sendThroughOwnWifiServer((String) AppConstants.PLUGIN_TAG);
    }

    private SshServer startLinuxBox(AtomicInteger commands, AtomicInteger closedSessions) throws Exception {
        PreferenceStore.setBoolean(app, app.getString(R.string.try_wifi_on_other_networks), true);
        SshServer sshd = SshServer.setUpDefaultServer();
        sshd.setHost("127.0.0.1");
        sshd.setPort(0);
        sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        sshd.setPasswordAuthenticator((user, password, session) -> "me".equals(user) && "pw".equals(password));
        sshd.setCommandFactory((channel, command) -> {
            commands.incrementAndGet();
            return ProcessShellCommandFactory.INSTANCE.createCommand(channel, command);
        });
        sshd.addSessionListener(new SessionListener() {
            @Override
            public void sessionClosed(Session session) {
                closedSessions.incrementAndGet();
            }
        });
        sshd.start();
        db.registerDeviceDetails("box", "Linux box", "127.0.0.1", null, String.valueOf(sshd.getPort()), "linux");
        RegisteredDevice row = db.getById("box");
        row.setDeviceUser("me");
        row.setDevicePass("pw");
        db.update(row);
        return sshd;
    }

    @Test
    public void linuxDeviceRunsCommandOverSshAndOutputComesBack() throws Exception {
        SshServer sshd = startLinuxBox(new AtomicInteger(), new AtomicInteger());
        try {
            send("box", "echo sshworks");
            waitFor(() -> received() != null);
            assertEquals("box", received().getCommunication().getSender());
        } finally {
            sshd.stop(true);
        }
    }

    @Test
    public void sshHostWhoseKeyChangedGetsNoCommand() throws Exception {
        AtomicInteger commands = new AtomicInteger();
        AtomicInteger closedSessions = new AtomicInteger();
        SshServer sshd = startLinuxBox(commands, closedSessions);
        try {
            send("box", "echo first");
            waitFor(() -> closedSessions.get() == 1);
            sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
            send("box", "echo second");
            waitFor(() -> closedSessions.get() == 2);
            assertEquals(1, commands.get());
        } finally {
            sshd.stop(true);
        }
    }

    @Test
    public void dropboxDevicePostsMessage() throws Exception {
        PreferenceStore.setBoolean(app, "dropboxlinked", true);
        DropboxDevice.getDropboxClient(app).posts.clear();
        send(app.getString(R.string.reg_id_dropbox), "to the pc");
        waitFor(() -> !DropboxDevice.getDropboxClient(app).posts.isEmpty());
        assertEquals("autoremotePhoneToPc", DropboxDevice.getDropboxClient(app).posts.get(0).folder);
        assertEquals("to the pc", DropboxDevice.getDropboxClient(app).posts.get(0).text);
    }

    @Test
    public void fileOfMessageIsUploadedToDriveAndItsLinkSent() throws Exception {
        com.google.api.services.drive.DriveStandInServer drive = new com.google.api.services.drive.DriveStandInServer(0);
        try {
            PreferenceStore.setString(app, "drive_server_url", drive.getRootUrl());
            app.getSharedPreferences("googleauth", 0).edit().putString(com.fenvolia.autoremote.googledrive.ApiGoogleDrive.class.getName(), "me@example.com").commit();
            java.io.File file = new java.io.File(app.getFilesDir(), "photo.txt");
            java.nio.file.Files.write(file.toPath(), "pixels".getBytes());
            IntentSendMessage message = new IntentSendMessage(app);
            message.setRecipientId("keyA");
            message.setMessage("see file");
            message.setTaskerValue(R.string.keyFiles, file.getAbsolutePath());
            Device.sendMessage(app, message);
            String link = relayed("keyA", "sendmessage").get("files");
            assertTrue(link, link.startsWith(drive.getRootUrl()));
        } finally {
            drive.stop();
        }
    }

    private void fileOfMessageReachesAndroidPeerOverWifi(String fileName) throws Exception {
        PreferenceStore.setBoolean(app, app.getString(R.string.try_wifi_on_other_networks), true);
        org.robolectric.Shadows.shadowOf((android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        int port = freePort();
        AutoRemoteHttpServer server = new AutoRemoteHttpServer(app, port);
        server.start();
        try {
            db.registerDeviceDetails("peer", "Peer", "127.0.0.1", null, String.valueOf(port), "android");
            RegisteredDevice row = db.getById("peer");
            row.setAdditionalProperties(new com.fenvolia.autoremote.device.DeviceAdditionalProperties());
            db.update(row);
            java.io.File file = new java.io.File(app.getFilesDir(), fileName);
            java.nio.file.Files.write(file.toPath(), "hi file".getBytes());
            IntentSendMessage message = new IntentSendMessage(app);
            message.setRecipientId("peer");
            message.setMessage("with file");
            message.setTaskerValue(R.string.keyFiles, file.getAbsolutePath());
            Device.sendMessage(app, message);
            waitFor(() -> received() != null);
            String stored = received().getCommunication().getFiles();
            assertTrue(stored, !stored.equals(file.getAbsolutePath()));
            assertEquals("hi file", new String(java.nio.file.Files.readAllBytes(new java.io.File(stored).toPath())));
            assertEquals(0, openHandles(file));
        } finally {
            server.stop();
        }
    }

    /** How many of this process's file descriptors are open on the file. */
    private static int openHandles(java.io.File file) throws Exception {
        java.nio.file.Path path = file.toPath().toRealPath();
        int count = 0;
        try (java.nio.file.DirectoryStream<java.nio.file.Path> fds = java.nio.file.Files.newDirectoryStream(java.nio.file.Paths.get("/proc/self/fd"))) {
            for (java.nio.file.Path fd : fds) {
                try {
                    if (java.nio.file.Files.readSymbolicLink(fd).equals(path)) count++;
                } catch (java.io.IOException closedMeanwhile) {
                }
            }
        }
        return count;
    }

    @Test
    public void fileOfMessageToAndroidPeerIsPutToItsWifiServer() throws Exception {
        fileOfMessageReachesAndroidPeerOverWifi("note.txt");
    }

    @Test
    public void fileWithPlusInItsNameReachesAndroidPeer() throws Exception {
        fileOfMessageReachesAndroidPeerOverWifi("a+b.txt");
    }

    private java.io.InputStream bluetoothSinkOfWatch() throws Exception {
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.BLUETOOTH_SCAN, android.Manifest.permission.BLUETOOTH_CONNECT, android.Manifest.permission.ACCESS_FINE_LOCATION);
        android.bluetooth.BluetoothAdapter adapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        org.robolectric.Shadows.shadowOf(adapter).setEnabled(true);
        db.registerAndroidDevice("keyBt", "Watch");
        RegisteredDevice row = db.getById("keyBt");
        row.setBtMac("00:11:22:33:44:66");
        row.setHasBt(true);
        db.update(row);
        return org.robolectric.Shadows.shadowOf(adapter.getRemoteDevice("00:11:22:33:44:66").createRfcommSocketToServiceRecord(java.util.UUID.randomUUID())).getOutputStreamSink();
    }

    @Test
    public void androidDeviceFallsBackToBluetoothWhenWifiFails() throws Exception {
        java.io.InputStream sink = bluetoothSinkOfWatch();
        send("keyBt", "over bluetooth");
        StringBuilder written = new StringBuilder();
        waitFor(() -> {
            try {
                while (sink.available() > 0) written.append((char) sink.read());
                return "over bluetooth".equals(new JSONObject(written.toString()).getString("message"));
            } catch (Exception e) {
                return false;
            }
        });
        waitFor(() -> org.robolectric.Shadows.shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> AutoRemoteHelper.ACTION_SENT_OUT.equals(i.getAction()) && i.getBooleanExtra("success", false)));
        assertTrue(!relay.saved.containsKey("keyBt"));
    }

    @Test
    public void bluetoothWriteToClosedSocketFallsBackToRelay() throws Exception {
        bluetoothSinkOfWatch().close();
        send("keyBt", "over bluetooth");
        assertEquals("over bluetooth", relayed("keyBt", "sendmessage").get("message"));
    }

    private static RemoteMessage push(String key, String value) {
        Bundle data = new Bundle();
        data.putString("from", "relay");
        data.putString(key, value);
        return new RemoteMessage(data);
    }

    @Test
    public void requestSentThroughPushIsAnsweredAndResponseHandled() throws Exception {
        PreferenceStore.setString(app, "gcm_reg_id", "ownKey");
        com.fenvolia.autoremote.device.DeviceFactory.getDevice(app, "keyA").refreshRegistration();
        String request = relayed("keyA", "sendrequest").get("request");
        ServiceFCMListener service = Robolectric.buildService(ServiceFCMListener.class).get();
        service.onMessageReceived(push("request", request));
        service.onMessageReceived(push("response", relayed("ownKey", "sendresponse").get("response")));
        waitFor(() -> db.getById("ownKey") != null);
        assertEquals("android", db.getById("ownKey").getType());
    }

    @Test
    public void lastSenderDeviceRepliesToWhoSentLast() throws Exception {
        db.registerAndroidDevice("keyB", "Phone B");
        android.os.Bundle data = new android.os.Bundle();
        data.putString("from", "relay");
        data.putString("message", "ping");
        data.putString("sender", "keyB");
        Robolectric.buildService(ServiceFCMListener.class).get().onMessageReceived(new RemoteMessage(data));
        waitFor(() -> received() != null);
        send("devicelastsender", "pong");
        assertEquals("pong", relayed("keyB", "sendmessage").get("message"));
    }

    @Test
    public void deviceByNameSendsToTheDeviceOfThatName() throws Exception {
        IntentSendMessage message = new IntentSendMessage(app);
        message.setRecipientId("deviceName");
        message.setTaskerValue(R.string.keyDeviceName, "Phone A");
        message.setMessage("by name");
        Device.sendMessage(app, message);
        assertEquals("by name", relayed("keyA", "sendmessage").get("message"));
    }

    @Test
    public void taskerCommandServiceRunsCommandAsLocalMessage() throws Exception {
        Intent intent = new Intent(app, ServiceTaskerCommand.class).putExtra("command", "go=:=now").putExtra("sender", "keyA");
        Robolectric.buildService(ServiceTaskerCommand.class, intent).startCommand(0, 1);
        waitFor(() -> received() != null);
        assertEquals("keyA", received().getCommunication().getSender());
    }
}
