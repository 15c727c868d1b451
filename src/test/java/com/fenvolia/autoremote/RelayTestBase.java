package com.fenvolia.autoremote;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.fenvolia.common.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import app.devices.DeviceRegistryDatabase;
import relay.RelayServer;

/** The started app with the relay stand-in on loopback and one registered Android device, keyA. */
abstract class RelayTestBase {
    Application app;
    DeviceRegistryDatabase db;
    RelayServer relay;
    String base;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        relay = RelayServer.start(0);
        base = "http://127.0.0.1:" + relay.getPort();
        PreferenceStore.setString(app, AutoRemoteHelper.PREF_SERVER_URL, base);
        java.lang.reflect.Field last = LastMessageUpdate.class.getDeclaredField("lastUpdate");
        last.setAccessible(true);
        last.set(null, null);
        db = DeviceRegistryDatabase.getInstance(app);
        db.deleteAll();
        db.registerAndroidDevice("keyA", "Phone A");
    }

    @After
    public void tearDown() {
        relay.stop();
    }

    /** A loopback HTTP server that answers every request with 200 and this body. */
    static com.sun.net.httpserver.HttpServer answering(String body) throws java.io.IOException {
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length());
            exchange.getResponseBody().write(body.getBytes());
            exchange.close();
        });
        server.start();
        return server;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }
}
