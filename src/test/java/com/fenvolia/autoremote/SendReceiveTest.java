package com.fenvolia.autoremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.fenvolia.autoremote.activity.ActivitySendMessage;
import com.fenvolia.autoremote.activity.ActivitySendMessageDirect;
import com.fenvolia.autoremote.activity.SendMessageSettingsActivity;
import com.fenvolia.autoremote.firebase.messaging.ServiceFCMListener;
import com.fenvolia.autoremote.httpserver.AutoRemoteHttpServer;
import com.fenvolia.common.PreferenceStore;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.List;
import java.util.Map;


/** The core send and receive routes: send screen to the relay, direct send, Wi-Fi server, push, licence. */
@RunWith(RobolectricTestRunner.class)
public class SendReceiveTest extends RelayTestBase {
    private static String lastReceived() {
        ReceivedMessageData last = LastMessageUpdate.getLastUpdate(null);
        return last == null ? null : last.getMessage();
    }

    private void sendFromScreen(String text) {
        sendFromScreen("keyA", text);
    }

    private void sendFromScreen(String deviceId, String text) {
        ActivitySendMessage activity = Robolectric.buildActivity(ActivitySendMessage.class,
                new Intent(app, ActivitySendMessage.class).putExtra(SendMessageSettingsActivity.deviceExtraKey, deviceId)).setup().get();
        ((android.preference.EditTextPreference) activity.getPreferenceManager().findPreference(app.getString(R.string.keySendScreenPreferenceMessage))).setText(text);
        PreferenceScreen screen = activity.getPreferenceScreen();
        Preference send = null;
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            if ("Send".contentEquals(String.valueOf(screen.getPreference(i).getTitle()))) send = screen.getPreference(i);
        }
        assertTrue(send.getOnPreferenceClickListener().onPreferenceClick(send));
    }

    @Test
    public void sendScreenSendsTypedMessageToAndroidDeviceThroughRelay() throws Exception {
        sendFromScreen("hello phone");
        waitFor(() -> relay.saved.containsKey("keyA"));
        Map<String, String> posted = relay.saved.get("keyA").get(0);
        assertEquals("sendmessage", posted.get("path"));
        assertEquals("hello phone", posted.get("message"));
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Sent", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendScreenReportsFailureWhenRelayRefuses() throws Exception {
        com.sun.net.httpserver.HttpServer refusing = answering("Device not registered");
        PreferenceStore.setString(app, AutoRemoteHelper.PREF_SERVER_URL, "http://127.0.0.1:" + refusing.getAddress().getPort());
        sendFromScreen("lost");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Not sent"));
        refusing.stop(0);
    }

    @Test
    public void sendScreenReportsRefusedIftttTrigger() throws Exception {
        com.sun.net.httpserver.HttpServer ifttt = answering("Not a valid key");
        PreferenceStore.setString(app, "ifttt_base_url", "http://127.0.0.1:" + ifttt.getAddress().getPort());
        db.registerDeviceType("makerkey", "IFTTT", "ifttt");
        sendFromScreen("makerkey", "lights=:=kitchen");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Not sent: Unable to send to IFTTT: lights=:=kitchen - Not a valid key", ShadowToast.getTextOfLatestToast());
        ifttt.stop(0);
    }

    /** The CREATE_SHORTCUT alias makes a shortcut with the advanced fields; started with no text it prompts, then sends. */
    @Test
    public void shortcutKeepsAdvancedFieldsAndPromptsForTheText() throws Exception {
        Intent create = new Intent(Intent.ACTION_CREATE_SHORTCUT);
        List<android.content.pm.ResolveInfo> found = app.getPackageManager().queryIntentActivities(create, 0);
        assertEquals(ActivitySendMessage.class.getName(), found.get(0).activityInfo.targetActivity);
        ActivitySendMessage screen = Robolectric.buildActivity(ActivitySendMessage.class, create.setClassName(app, found.get(0).activityInfo.name)).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(ScreenDriver.texts().contains("Leave the message text blank now to define the message later."));
        int[] keys = {R.string.keyPassword, R.string.keyTimeToLive, R.string.keyCollapseKey};
        String[] values = {"pw", "60", "ck"};
        for (int i = 0; i < keys.length; i++) ((android.preference.EditTextPreference) screen.findPreference(app.getString(keys[i]))).setText(values[i]);
        Preference button = screen.getPreferenceScreen().getPreference(0);
        assertEquals("Create Shortcut", String.valueOf(button.getTitle()));
        button.getOnPreferenceClickListener().onPreferenceClick(button);
        Intent result = Shadows.shadowOf(screen).getResultIntent();
        assertEquals("Phone A", result.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent shortcut = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);

        Robolectric.buildActivity(ActivitySendMessageDirect.class, shortcut).create();
        ShadowLooper.idleMainLooper();
        assertTrue(ScreenDriver.texts().contains("Sending Message to Phone A"));
        android.app.AlertDialog prompt = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        ((android.widget.EditText) Shadows.shadowOf(prompt).getView()).setText("typed later");
        prompt.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> relay.saved.containsKey("keyA"));
        Map<String, String> posted = relay.saved.get("keyA").get(0);
        assertEquals("typed later", posted.get("message"));
        assertEquals("pw", posted.get("password"));
        assertEquals("60", posted.get("ttl"));
        assertEquals("ck", posted.get("collapseKey"));
    }

    @Test
    public void directSendWithoutRecipientSaysIdIsEmpty() {
        Intent intent = new Intent(app, ActivitySendMessageDirect.class)
                .putExtra(app.getString(R.string.keySendScreenPreferenceMessage), "hi");
        ActivitySendMessageDirect activity = Robolectric.buildActivity(ActivitySendMessageDirect.class, intent).create().get();
        ShadowLooper.idleMainLooper();
        assertEquals("Can't send message. Id is empty", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertTrue(relay.saved.isEmpty());
    }

    @Test
    public void messageToIpDeviceReachesTheAppsOwnWifiServer() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        AutoRemoteHttpServer server = new AutoRemoteHttpServer(app, port);
        server.start();
        try {
            db.registerDeviceDetails("pc1", "My PC", "127.0.0.1", "127.0.0.1", String.valueOf(port), "pc");
            IntentSendMessage message = new IntentSendMessage(app);
            message.setRecipientId("pc1");
            message.setMessage("ok=:=wifi");
            com.fenvolia.autoremote.device.Device.sendMessage(app, message);
            waitFor(() -> lastReceived() != null);
            assertEquals("wifi", LastMessageUpdate.getLastUpdate(null).getCommunication().getVia());
        } finally {
            server.stop();
        }
    }

    private RemoteMessage push(String message, String password) {
        Bundle data = new Bundle();
        data.putString("from", "relay");
        data.putString("message", message);
        data.putString("sender", "keyA");
        data.putString("password", password);
        return new RemoteMessage(data);
    }

    @Test
    public void pushMessageIsHandledOnlyWithTheSettingsPassword() throws Exception {
        PreferenceStore.setStringRes(app, R.string.password_pref_id, "secret");
        ServiceFCMListener service = Robolectric.buildService(ServiceFCMListener.class).get();
        service.onMessageReceived(push("wrong", "guess"));
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Received message with invalid password from"));
        assertNull(lastReceived());
        service.onMessageReceived(push("right", "secret"));
        waitFor(() -> lastReceived() != null);
        assertEquals("gcm", LastMessageUpdate.getLastUpdate(null).getCommunication().getVia());
        assertEquals("keyA", PreferenceStore.getString(app, "lastsender"));
    }

    @Test
    public void unlicensedReceivedMessageIsTrimmed() throws Exception {
        Robolectric.buildService(ServiceFCMListener.class).get().onMessageReceived(push("hello there", null));
        waitFor(() -> lastReceived() != null);
        assertEquals("he", lastReceived());
        assertFalse(licensing.LicenseVerifier.isLicenseValid(app));
        NotificationManager manager = (NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        List<android.app.Notification> shown = Shadows.shadowOf(manager).getAllNotifications();
        assertTrue(shown.stream().anyMatch(n -> "Using AutoRemote Lite Version".equals(n.extras.getString(android.app.Notification.EXTRA_TITLE))));
    }
}
