package com.fenvolia.autoremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.fenvolia.autoremote.activity.ActivityPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import laterurl.LaterUrlStore;

/** The share and view targets, switched on in the settings and started by the intent another app sends. */
@RunWith(RobolectricTestRunner.class)
public class ShareTargetsTest extends RelayTestBase {
    /** Switches the share target on in the settings as the user does. */
    private void enable(int toggleKey) throws Exception {
        ActivityPreferences settings = Robolectric.buildActivity(ActivityPreferences.class).setup().get();
        Preference toggle = settings.findPreference(app.getString(toggleKey));
        Preference.class.getMethod("performClick", PreferenceScreen.class).invoke(toggle, settings.getPreferenceScreen());
        ScreenDriver.settle();
    }

    /** Resolves the intent as Android does for another app and starts the one app activity that takes it. */
    private Activity share(Intent intent) throws Exception {
        List<ResolveInfo> targets = app.getPackageManager().queryIntentActivities(intent, 0);
        assertEquals(String.valueOf(targets), 1, targets.size());
        Class<? extends Activity> target = Class.forName(targets.get(0).activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(target, intent.setClassName(app, target.getName())).setup().get();
        ScreenDriver.settle();
        return activity;
    }

    private Map<String, String> sentTo(String key) throws InterruptedException {
        ScreenDriver.waitFor(() -> relay.saved.containsKey(key), "sent to " + key);
        return relay.saved.get(key).get(0);
    }

    private static Intent sendText(String text) {
        return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
    }

    @Test
    public void sharedIntentGoesAtOnceToTheOnlyDevice() throws Exception {
        enable(R.string.toggle_intent_remoteintent);
        Activity activity = share(sendText("hello"));
        Map<String, String> sent = sentTo("keyA");
        assertEquals("sendintent", sent.get("path"));
        assertTrue(sent.get("intent"), sent.get("intent").contains("action=android.intent.action.SEND;")
                && sent.get("intent").contains("S.android.intent.extra.TEXT=hello;"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sharedTextSendsItsFirstUrl() throws Exception {
        enable(R.string.toggle_intent_url_remoteintenturl);
        share(sendText("look at https://example.com/page?id=1 now"));
        Map<String, String> sent = sentTo("keyA");
        assertEquals("sendintent", sent.get("path"));
        assertTrue(sent.get("intent"), sent.get("intent").startsWith("https://example.com/page?id=1#Intent"));
    }

    @Test
    public void sharedUrlGoesToTheFavouriteDevice() throws Exception {
        db.registerAndroidDevice("keyB", "Phone B");
        AutoRemoteHelper.setFavouriteDevice(app, "keyB");
        enable(R.string.toggle_intent_url_remoteintenturlfavourite);
        share(sendText("https://example.com/fav"));
        assertTrue(sentTo("keyB").get("intent").startsWith("https://example.com/fav"));
        assertTrue(!relay.saved.containsKey("keyA"));
    }

    @Test
    public void urlForLaterIsKeptUntilThePcAsks() throws Exception {
        StringBuffer pcGot = new StringBuffer();
        com.sun.net.httpserver.HttpServer pc = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        pc.createContext("/", exchange -> {
            pcGot.append(java.net.URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes()), "UTF-8"));
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        pc.start();
        int appPort;
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            appPort = socket.getLocalPort();
        }
        com.fenvolia.autoremote.httpserver.AutoRemoteHttpServer server = new com.fenvolia.autoremote.httpserver.AutoRemoteHttpServer(app, appPort);
        server.start();
        try {
            db.registerDeviceDetails("pc1", "My PC", "127.0.0.1", "127.0.0.1", String.valueOf(pc.getAddress().getPort()), "eventghost");
            enable(R.string.toggle_intent_url_remoteintenturl_later);
            share(sendText("https://example.com/later"));
            assertEquals("pc1", LaterUrlStore.getInstance(app).getEntries(app).get(0).getDeviceId());
            assertTrue(pcGot.length() == 0);
            java.net.HttpURLConnection ask = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + appPort + "/").openConnection();
            ask.setDoOutput(true);
            ask.setRequestProperty("Content-Type", "application/json");
            ask.getOutputStream().write("{\"communication_base_params\":{\"type\":\"RequestGetLaterURLs\"},\"sender\":\"pc1\"}".getBytes());
            assertEquals(200, ask.getResponseCode());
            ScreenDriver.waitFor(() -> pcGot.toString().replace("\\/", "/").contains("https://example.com/later"), "handed to the PC: " + pcGot);
            assertTrue(LaterUrlStore.getInstance(app).getEntries(app).isEmpty());
        } finally {
            server.stop();
            pc.stop(0);
        }
    }

    @Test
    public void openedLinkIsHandedToTheUrlShare() throws Exception {
        enable(R.string.toggle_intent_url_openanyurl);
        enable(R.string.toggle_intent_url_remoteintenturl);
        Activity opener = share(new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/opened")).addCategory(Intent.CATEGORY_BROWSABLE));
        assertTrue(opener.isFinishing());
        Intent handed = shadowOf(opener).getNextStartedActivity();
        assertEquals("http://example.com/opened", handed.getStringExtra(Intent.EXTRA_TEXT));
        Robolectric.buildActivity(Class.forName(handed.getComponent().getClassName()).asSubclass(Activity.class), handed).setup();
        assertTrue(sentTo("keyA").get("intent").startsWith("http://example.com/opened"));
    }

    @Test
    public void openedLinkGoesToTheFavourite() throws Exception {
        AutoRemoteHelper.setFavouriteDevice(app, "keyA");
        enable(R.string.toggle_intent_url_openanyurlfavourite);
        enable(R.string.toggle_intent_url_remoteintenturlfavourite);
        Activity opener = share(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/fav2")).addCategory(Intent.CATEGORY_BROWSABLE));
        Intent handed = shadowOf(opener).getNextStartedActivity();
        Robolectric.buildActivity(Class.forName(handed.getComponent().getClassName()).asSubclass(Activity.class), handed).setup();
        assertTrue(sentTo("keyA").get("intent").startsWith("https://example.com/fav2"));
    }

    @Test
    public void shareWithoutUrlIsRefused() throws Exception {
        enable(R.string.toggle_intent_url_remoteintenturl);
        Activity activity = share(sendText("no link here"));
        assertEquals("Not a valid URL", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        Thread.sleep(200);
        assertTrue(!relay.saved.containsKey("keyA"));
    }
}
