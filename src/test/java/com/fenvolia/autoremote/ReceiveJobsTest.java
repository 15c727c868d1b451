package com.fenvolia.autoremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import com.fenvolia.autoremote.channel.ChannelDatabase;
import com.fenvolia.autoremote.firebase.messaging.ServiceFCMListener;
import com.fenvolia.autoremote.httpserver.AutoRemoteHttpServer;
import com.fenvolia.autoremote.service.ServiceTaskerCommand;
import com.fenvolia.common.PreferenceStore;
import com.fenvolia.common.web.ContentProviderImageManager;
import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The push extras, the Wi-Fi server's upload and unknown requests, the token, and the boot and Wi-Fi receivers. */
@RunWith(RobolectricTestRunner.class)
public class ReceiveJobsTest extends RelayTestBase {
    private static void push(String... pairs) {
        Bundle data = new Bundle();
        data.putString("from", "relay");
        for (int i = 0; i < pairs.length; i += 2) data.putString(pairs[i], pairs[i + 1]);
        Robolectric.buildService(ServiceFCMListener.class).get().onMessageReceived(new RemoteMessage(data));
    }

    @Test
    public void pushedPcRegistrationSplitsThePortFromTheIp() throws Exception {
        push("registerpc", "", "id", "pc9", "name", "Desk", "localip", "192.168.1.5:1818", "type", "pc");
        assertEquals("Desk", db.getById("pc9").getName());
        assertEquals("192.168.1.5", db.getById("pc9").getLocalIp());
        assertEquals("1818", db.getById("pc9").getPort());
        assertTrue(logging.LogsHelper.getHelper(app).getLogs().stream().anyMatch(l -> l.getMessage().startsWith("Registered: Desk: pc")));
    }

    @Test
    public void pushedDeviceRegistrationPairsTheDevice() throws Exception {
        push("registerdevice", "", "sender", "keyB", "name", "Tablet", "type", "android");
        assertEquals("Tablet", db.getById("keyB").getName());
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Paired new device: "));
    }

    @Test
    public void pushedChannelManagementJoinsTheSender() throws Exception {
        push("channelmanagement", "", "sender", "keyA", "name", "home", "enterexit", "0");
        assertTrue(ChannelDatabase.getInstance(app).getChannelsByName("home").get(0).getRegIds().contains("keyA"));
    }

    @Test
    public void pushedNotificationButtonRunsCommandAndCancelRemovesIt() throws Exception {
        push("notification", "", "sender", "keyA", "id", "n7", "title", "Door", "text", "Someone rang", "action1", "open=:=door", "action1name", "Open");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification("n7".hashCode());
        assertEquals("Someone rang", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Open", shown.actions[0].title.toString());
        shown.actions[0].actionIntent.send();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ServiceTaskerCommand.class.getName(), started.getComponent().getClassName());
        assertEquals("open=:=door", started.getStringExtra("command"));
        push("notification", "", "id", "n7", "cancel", "true");
        assertNull(shadowOf(manager).getNotification("n7".hashCode()));
    }

    @Test
    public void pushedNotificationIconIsCachedAndServedByItsContentUri() throws Exception {
        HttpServer images = answering("icon");
        try {
            String url = "http://127.0.0.1:" + images.getAddress().getPort() + "/bell.png";
            push("notification", "", "sender", "keyA", "id", "n8", "title", "Bell", "icon", url);
            try (java.io.InputStream served = app.getContentResolver().openInputStream(ContentProviderImageManager.GetContentUri(app, String.valueOf(url.hashCode())))) {
                assertEquals("icon", new String(served.readAllBytes()));
            }
            assertNull(app.getContentResolver().openFileDescriptor(ContentProviderImageManager.GetContentUri(app, ".."), "r"));
        } finally {
            images.stop(0);
        }
    }

    @Test
    public void pushedFetchDeliversTheMessagesSavedOnTheRelay() throws Exception {
        PreferenceStore.setString(app, "gcm_reg_id", "ownKey");
        db.registerAndroidDevice("ownKey", "Me");
        IntentSendMessage message = new IntentSendMessage(app);
        message.setRecipientId("ownKey");
        message.setMessage("long=:=story");
        com.fenvolia.autoremote.device.Device.sendMessage(app, message);
        waitFor(() -> relay.saved.containsKey("ownKey"));
        push("fetch", "");
        waitFor(() -> LastMessageUpdate.getLastUpdate(null) != null);
        assertEquals("ownKey", LastMessageUpdate.getLastUpdate(null).getCommunication().getSender());
        assertTrue(relay.saved.isEmpty());
    }

    @Test
    public void receivedLinkIsDownloadedAndNextMessageWaitsTwoSeconds() throws Exception {
        HttpServer files = answering("pixels");
        try {
            push("message", "see", "sender", "keyA", "files", "http://127.0.0.1:" + files.getAddress().getPort() + "/pic.txt");
            waitFor(() -> LastMessageUpdate.getLastUpdate(null) != null);
            File local = new File(LastMessageUpdate.getLastUpdate(null).getCommunication().getFiles());
            assertEquals(new File(AutoRemoteHelper.getFilesFolderName(app), "pic.txt"), local);
            assertEquals("pixels", new String(Files.readAllBytes(local.toPath())));
            long start = System.currentTimeMillis();
            push("message", "again", "sender", "keyA");
            assertTrue(System.currentTimeMillis() - start >= 2000);
        } finally {
            files.stop(0);
        }
    }

    @Test
    public void newTokenIsRegistered() throws Exception {
        Robolectric.buildService(ServiceFCMListener.class).get().onNewToken("token7");
        waitFor(() -> "token7".equals(AutoRemoteHelper.getGcmRegId(app)));
        assertEquals("token7", AutoRemoteHelper.ensureFirstRegId(app));
    }

    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private static String call(int port, String method, String header, byte[] body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/").openConnection();
        connection.setRequestMethod(method);
        if (header != null) connection.setRequestProperty("Content-Disposition", header);
        else connection.setRequestProperty("Content-Type", "application/json");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
        return new String(connection.getInputStream().readAllBytes());
    }

    @Test
    public void wifiServerSavesUploadAndRefusesUnknownRequest() throws Exception {
        int port = freePort();
        AutoRemoteHttpServer server = new AutoRemoteHttpServer(app, port);
        server.start();
        try {
            String answer = call(port, "PUT", "attachment; filename=\"../note.txt\"", "file body".getBytes());
            File saved = new File(new JSONObject(answer).getString("path"));
            assertEquals("note.txt", saved.getName());
            assertEquals("file body", new String(Files.readAllBytes(saved.toPath())));
            assertEquals("Bad Request", call(port, "POST", null, "{\"communication_base_params\":{\"type\":\"RequestNobodyKnows\"}}".getBytes()));
        } finally {
            server.stop();
        }
    }

    @Test
    public void bootStartsRegistrationWhenNotRegistered() throws Exception {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        assertEquals("com.fenvolia.autoremote.ServiceRegisterGCM", shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void appUpdateStartsRegistrationWhenNotRegistered() throws Exception {
        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        assertEquals("com.fenvolia.autoremote.ServiceRegisterGCM", shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(logging.LogsHelper.getHelper(app).getLogs().stream().anyMatch(l -> l.getMessage().equals("App updated: registering")));
    }

    @Test
    public void wifiServerAnswersVersionRequestWithTheManifestVersion() throws Exception {
        int port = freePort();
        AutoRemoteHttpServer server = new AutoRemoteHttpServer(app, port);
        server.start();
        try {
            String answer = call(port, "POST", null, "{\"communication_base_params\":{\"type\":\"RequestVersion\"}}".getBytes());
            assertEquals("1.0", new JSONObject(answer).getString("version"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void wifiConnectedAsksEventGhostForItsVersion() throws Exception {
        List<String> posted = new CopyOnWriteArrayList<>();
        HttpServer eventGhost = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        eventGhost.createContext("/", exchange -> {
            posted.add(new String(exchange.getRequestBody().readAllBytes()));
            exchange.sendResponseHeaders(200, 0);
            exchange.close();
        });
        eventGhost.start();
        try {
            PreferenceStore.setBoolean(app, app.getString(R.string.try_wifi_on_other_networks), true);
            db.registerDeviceDetails("eg", "EventGhost", "127.0.0.1", null, String.valueOf(eventGhost.getAddress().getPort()), "eventghost");
            NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, 1, 0, true, NetworkInfo.State.CONNECTED);
            app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, connected));
            waitFor(() -> posted.stream().anyMatch(body -> body.contains("RequestVersion")));
        } finally {
            eventGhost.stop(0);
        }
    }
}
