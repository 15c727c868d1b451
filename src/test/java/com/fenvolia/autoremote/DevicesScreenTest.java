package com.fenvolia.autoremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.compose.ui.node.RootForTest;
import androidx.lifecycle.ViewModelProvider;

import com.fenvolia.autoremote.activity.ActivityRegisterDevice;
import com.fenvolia.autoremote.activity.compose.devices.DeviceAction;
import com.fenvolia.autoremote.activity.compose.devices.DevicesActivity;
import com.fenvolia.autoremote.activity.compose.devices.DevicesViewModel;
import com.fenvolia.autoremote.googledrive.ApiGoogleDrive;
import com.fenvolia.common.PreferenceStore;
import com.google.api.services.drive.DriveStandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.devices.DeviceRegistryDatabase;
import app.drive.DriveStorage;
import app.devices.ui.DeviceContextOption;
import app.devices.ui.DeviceUiModel;
import relay.RelayServer;

/** The registered-devices screen (issue 5), opened as the main screen's Registered devices action opens it. */
@RunWith(RobolectricTestRunner.class)
public class DevicesScreenTest {
    private Application app;
    private DeviceRegistryDatabase db;
    private RelayServer relay;
    private DevicesActivity activity;
    private DevicesViewModel vm;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        relay = RelayServer.start(0);
        PreferenceStore.setString(app, AutoRemoteHelper.PREF_SERVER_URL, "http://127.0.0.1:" + relay.getPort());
        db = DeviceRegistryDatabase.getInstance(app);
        db.deleteAll();
        db.registerAndroidDevice("keyA", "Phone A");
        AutoRemoteHelper.setFavouriteDevice(app, "keyA");
    }

    @After
    public void tearDown() {
        relay.stop();
    }

    private void open() {
        activity = Robolectric.buildActivity(DevicesActivity.class).setup().get();
        vm = new ViewModelProvider(activity).get(DevicesViewModel.class);
    }

    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            for (View root : ScreenDriver.roots()) if (root instanceof RootForTest) ((RootForTest) root).measureAndLayoutForTest();
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(25);
        }
        assertTrue(what + " " + ScreenDriver.texts(), done.getAsBoolean());
    }

    private DeviceUiModel row(String name) {
        for (DeviceUiModel m : vm.getUiState().getValue().getDevices()) if (name.equals(m.getDeviceDb().getName())) return m;
        return null;
    }

    private void option(String id, DeviceAction action) {
        vm.showDeviceOptions(db.getById(id));
        for (DeviceContextOption o : vm.getUiState().getValue().getContextMenuOptions()) {
            if (o.getAction() == action) vm.onDeviceOptionSelected(o);
        }
    }

    @Test
    public void listShowsDevicesAndRefreshesOnNewDevice() throws Exception {
        open();
        await("listed", () -> row("Phone A") != null);
        assertTrue(row("Phone A").isFavourite());
        db.registerAndroidDevice("keyB", "Phone B");
        app.sendBroadcast(new Intent("com.fenvolia.autoremote.NEW_DEVICE"));
        await("refreshed", () -> row("Phone B") != null);
        assertFalse(row("Phone B").isFavourite());
    }

    @Test
    public void tapSendsQuickMessageToTheDevice() throws Exception {
        open();
        await("listed", () -> row("Phone A") != null);
        vm.selectDevice(db.getById("keyA"));
        assertEquals("keyA", vm.getUiState().getValue().getSendMessageDialogDeviceId());
        vm.sendTextMessage("keyA", "hello there");
        await("reached the relay", () -> relay.saved.containsKey("keyA"));
        Map<String, String> sent = relay.saved.get("keyA").get(0);
        assertEquals("hello there", sent.get("message"));
    }

    @Test
    public void registerDeviceFromLink() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("autoremote://register?key=keyC&name=My+Tablet"));
        Robolectric.buildActivity(ActivityRegisterDevice.class, link).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("My Tablet", db.getById("keyC").getName());
        assertEquals("android", db.getById("keyC").getType());
    }

    @Test
    public void renameFavouriteAndDelete() throws Exception {
        db.registerAndroidDevice("keyB", "Phone B");
        open();
        await("listed", () -> row("Phone B") != null);
        option("keyB", DeviceAction.Rename);
        await("rename asked", () -> "keyB".equals(vm.getUiState().getValue().getRenameDialogDeviceId()));
        vm.renameDevice("Laptop");
        await("renamed", () -> row("Laptop") != null);
        assertEquals("Laptop", db.getById("keyB").getName());
        option("keyB", DeviceAction.SetFavourite);
        await("favourite", () -> row("Laptop") != null && row("Laptop").isFavourite());
        assertEquals("keyB", AutoRemoteHelper.getSavedUrl(app));
        option("keyB", DeviceAction.Delete);
        await("deleted", () -> row("Laptop") == null);
        assertNull(db.getById("keyB"));
    }

    @Test
    public void backupToDriveAndRestore() throws Exception {
        DriveStandInServer drive = new DriveStandInServer(0);
        try {
            PreferenceStore.setString(app, "drive_server_url", drive.getRootUrl());
            app.getSharedPreferences("googleauth", 0).edit().putString(ApiGoogleDrive.class.getName(), "me@example.com").commit();
            AutoRemoteHelper.setDeviceName(app, "My Phone");
            open();
            await("listed", () -> row("Phone A") != null);
            vm.backup();
            await("uploaded", () -> {
                try {
                    return new DriveStorage(app).readAppDataFile("devices") != null;
                } catch (RuntimeException e) {
                    return false;
                }
            });
            db.deleteById("keyA");
            vm.restoreBackup();
            await("restored", () -> db.getById("keyA") != null);
            assertEquals("Phone A", db.getById("keyA").getName());
        } finally {
            drive.stop();
        }
    }
}
