package com.fenvolia.autoremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.ListView;
import android.content.Intent;
import android.net.Uri;

import androidx.lifecycle.ViewModelProvider;

import com.fenvolia.autoremote.activity.ActivityBluetoothDeviceList;
import com.fenvolia.autoremote.activity.ActivityGetDeviceLongURL;
import com.fenvolia.autoremote.activity.ActivityRegisterDevice;
import com.fenvolia.autoremote.activity.ActivitySendNotification;
import com.fenvolia.autoremote.httpserver.AutoRemoteHttpServer;
import com.fenvolia.autoremote.activity.compose.devices.DeviceAction;
import com.fenvolia.autoremote.activity.compose.devices.DevicesActivity;
import com.fenvolia.autoremote.activity.compose.devices.DevicesViewModel;
import com.fenvolia.autoremote.activity.compose.devices.RestoreState;
import com.fenvolia.autoremote.googledrive.ApiGoogleDrive;
import com.fenvolia.common.PreferenceStore;
import com.google.api.services.drive.DriveStandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.drive.DriveStorage;
import app.devices.ui.DeviceContextOption;
import app.devices.ui.DeviceUiModel;
import fi.iki.elonen.NanoHTTPD;

/** The registered-devices screen, opened as the main screen's Registered devices action opens it. */
@RunWith(RobolectricTestRunner.class)
public class DevicesScreenTest extends RelayTestBase {
    private DevicesActivity activity;
    private org.robolectric.android.controller.ActivityController<DevicesActivity> screen;
    private DevicesViewModel vm;

    @Before
    public void favourite() {
        AutoRemoteHelper.setFavouriteDevice(app, "keyA");
    }

    @After
    public void closeScreen() {
        if (screen != null) screen.pause().stop().destroy();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    private void open() {
        screen = Robolectric.buildActivity(DevicesActivity.class).setup();
        activity = screen.get();
        vm = new ViewModelProvider(activity).get(DevicesViewModel.class);
    }

    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            androidx.compose.runtime.snapshots.Snapshot.Companion.sendApplyNotifications();
            ScreenDriver.settle();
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
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await("import offered", () -> ScreenDriver.texts().contains("Would you like to add all devices on My Tablet's device list to the device list on this device?"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await("sent itself and asked for its devices", () -> relay.saved.containsKey("keyC") && relay.saved.get("keyC").size() == 2);
        Set<String> types = new java.util.HashSet<>();
        for (Map<String, String> sent : relay.saved.get("keyC")) types.add(new org.json.JSONObject(sent.get("request")).getJSONObject("communication_base_params").getString("type"));
        assertEquals(Set.of("RequestSendRegistration", "requestgetallids"), types);
    }

    @Test
    public void linkWithoutKeyJustCloses() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("autoremote://register?name=My+Tablet"));
        assertTrue(Robolectric.buildActivity(ActivityRegisterDevice.class, link).setup().get().isFinishing());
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
    public void deletingTheLastDeviceDoesNotAskForDriveSignIn() throws Exception {
        open();
        await("listed", () -> row("Phone A") != null);
        option("keyA", DeviceAction.Delete);
        await("deleted", () -> row("Phone A") == null);
        kotlinx.coroutines.Job jobs = androidx.lifecycle.ViewModelKt.getViewModelScope(vm).getCoroutineContext().get(kotlinx.coroutines.Job.Key);
        await("reloads done", () -> kotlin.sequences.SequencesKt.count(jobs.getChildren()) == 1);
        assertFalse(vm.getUiState().getValue().getShowGoogleDriveSignIn());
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

    private Activity addByUrl(String url) throws Exception {
        open();
        vm.showAddDevice();
        vm.openUrl(url);
        Intent get = shadowOf(app).getNextStartedActivity();
        assertEquals(url, get.getStringExtra("regurl"));
        return Robolectric.buildActivity(ActivityGetDeviceLongURL.class, get).setup().get();
    }

    @Test
    public void addDeviceByPersonalUrl() throws Exception {
        String base = "http://127.0.0.1:" + relay.getPort();
        relay.shortUrls.put("d1", base + "/?key=keyD");
        Activity getter = addByUrl(base + "/d1");
        await("expanded", () -> shadowOf(getter).peekNextStartedActivity() != null);
        Robolectric.buildActivity(ActivityRegisterDevice.class, shadowOf(getter).getNextStartedActivity()).setup();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await("registered", () -> db.getById("keyD") != null);
        assertEquals("Device", db.getById("keyD").getName());
    }

    @Test
    public void emptyPersonalUrlIsRefused() throws Exception {
        Activity getter = addByUrl("");
        await("refused", () -> ScreenDriver.texts().contains("Can't add device."));
        assertNull(shadowOf(getter).getNextStartedActivity());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(getter.isFinishing());
    }

    @Test
    public void rowTogglesAreSavedAndNotifyOpensSendNotification() throws Exception {
        open();
        await("listed", () -> row("Phone A") != null);
        boolean bt = db.getById("keyA").hasBt(), wifi = db.getById("keyA").hasWifi();
        assertTrue(row("Phone A").getShowBtButton() && row("Phone A").getShowWifiButton());
        vm.toggleBluetooth(db.getById("keyA"));
        await("bt toggled", () -> row("Phone A").isBtEnabled() != bt);
        vm.toggleWifi(db.getById("keyA"));
        await("wifi toggled", () -> row("Phone A").isWifiEnabled() != wifi);
        assertEquals(!bt, db.getById("keyA").hasBt());
        assertEquals(!wifi, db.getById("keyA").hasWifi());
        await("shown", () -> ScreenDriver.texts().contains("Phone A"));
        vm.openSendNotification(db.getById("keyA"));
        await("opened", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivitySendNotification.class.getName(), sent.getComponent().getClassName());
        assertEquals("keyA", sent.getStringExtra(com.fenvolia.autoremote.activity.SendMessageSettingsActivity.deviceExtraKey));
    }

    @Test
    public void linuxServerSettingsAreSavedOnTheRow() throws Exception {
        db.registerDeviceType("lin1", "Server", "linux");
        open();
        await("listed", () -> row("Server") != null);
        option("lin1", DeviceAction.LinuxSettings);
        await("settings asked", () -> "lin1".equals(vm.getUiState().getValue().getLinuxSettingsDeviceId()));
        vm.saveServerSettings("lin1", "root", "secret", "2222", "http://");
        await("saved", () -> "root".equals(db.getById("lin1").getDeviceUser()));
        assertEquals("secret", db.getById("lin1").getDevicePass());
        assertEquals("2222", db.getById("lin1").getPort());
        assertEquals("http://", db.getById("lin1").getUrlOpenPrefix());
    }

    @Test
    public void bluetoothDevicePickedIsStored() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice headset = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(headset).setName("Headset");
        shadowOf(adapter).setBondedDevices(Set.of(headset));
        open();
        await("listed", () -> row("Phone A") != null);
        option("keyA", DeviceAction.SetBluetooth);
        await("picker opened", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(ActivityBluetoothDeviceList.class, pick.intent).setup().get();
        shadowOf((ListView) picker.findViewById(R.id.paired_devices)).performItemClick(0);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        await("stored", () -> "00:11:22:33:44:55".equals(db.getById("keyA").getBtMac()));
    }

    @Test
    public void noPairedDevicesRowPicksNothing() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Set.of());
        Intent pick = new Intent(app, ActivityBluetoothDeviceList.class).putExtra("com.fenvolia.autoremote.DEVICE_ID", "keyA");
        Activity picker = Robolectric.buildActivity(ActivityBluetoothDeviceList.class, pick).setup().get();
        ListView paired = picker.findViewById(R.id.paired_devices);
        assertEquals("No devices have been paired", paired.getItemAtPosition(0));
        shadowOf(paired).performItemClick(0);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        assertFalse(picker.isFinishing());
    }

    @Test
    public void pickerClosesWithoutBluetoothPermission() {
        org.robolectric.android.controller.ActivityController<ActivityBluetoothDeviceList> picker = Robolectric.buildActivity(ActivityBluetoothDeviceList.class).setup();
        assertEquals(0, picker.get().<ListView>findViewById(R.id.paired_devices).getCount());
        picker.pause().stop().destroy();
    }

    @Test
    public void wifiScanFindsDeviceOnLoopback() throws Exception {
        AutoRemoteHelper.saveFirstRegId(app, "keyA");
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.9"));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        AutoRemoteHttpServer wifi = new AutoRemoteHttpServer(app, 0);
        NanoHTTPD peer = new NanoHTTPD("127.0.0.1", AppConstants.PORT_SECONDARY) {
            @Override
            public Response serve(IHTTPSession session) {
                return wifi.serve(session);
            }
        };
        peer.start();
        try {
            open();
            await("listed", () -> row("Phone A") != null);
            vm.scanWifi();
            await("found", () -> "127.0.0.1".equals(db.getById("keyA").getLocalIp()) && !vm.getUiState().getValue().getShowWifiScanProgress());
            assertEquals(String.valueOf(AppConstants.PORT_SECONDARY), db.getById("keyA").getPort());
            assertEquals(508, vm.getUiState().getValue().getWifiScanMax());
        } finally {
            peer.stop();
        }
    }

    private org.json.JSONObject sentRequest(String key, int index) throws Exception {
        await("request " + index + " reached the relay", () -> relay.saved.containsKey(key) && relay.saved.get(key).size() > index);
        assertEquals("sendrequest", relay.saved.get(key).get(index).get("path"));
        return new org.json.JSONObject(relay.saved.get(key).get(index).get("request"));
    }

    @Test
    public void sendMyDeviceAndMyDevicesToTheDevice() throws Exception {
        AutoRemoteHelper.saveFirstRegId(app, "myKey");
        AutoRemoteHelper.setDeviceName(app, "My Phone");
        db.registerAndroidDevice("keyB", "Phone B");
        open();
        await("listed", () -> row("Phone B") != null);
        option("keyA", DeviceAction.SendMyDevice);
        org.json.JSONObject mine = sentRequest("keyA", 0);
        assertTrue(mine.toString(), mine.toString().contains("myKey") && mine.toString().contains("My Phone"));
        option("keyA", DeviceAction.SendMyDevices);
        String devices = sentRequest("keyA", 1).toString();
        assertTrue(devices, devices.contains("Phone B") && !devices.contains("Phone A"));
    }

    @Test
    public void sendMessageOptionOpensSendMessageForTheDevice() throws Exception {
        open();
        await("listed", () -> row("Phone A") != null);
        option("keyA", DeviceAction.SendMessage);
        await("opened", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.fenvolia.autoremote.activity.ActivitySendMessage.class.getName(), sent.getComponent().getClassName());
        assertEquals("keyA", sent.getStringExtra(com.fenvolia.autoremote.activity.SendMessageSettingsActivity.deviceExtraKey));
        assertFalse(Robolectric.buildActivity(com.fenvolia.autoremote.activity.ActivitySendMessage.class, sent).setup().get().isFinishing());
    }

    @Test
    public void refreshAndGetAllDevicesAskTheDevice() throws Exception {
        open();
        await("listed", () -> row("Phone A") != null);
        option("keyA", DeviceAction.RefreshDevice);
        assertEquals("RequestGetRegistration", sentRequest("keyA", 0).getJSONObject("communication_base_params").getString("type"));
        option("keyA", DeviceAction.GetAllDevices);
        assertEquals("requestgetallids", sentRequest("keyA", 1).getJSONObject("communication_base_params").getString("type"));
    }

    @Test
    public void zapierEntryIsAdded() throws Exception {
        open();
        await("listed", () -> row("Phone A") != null);
        vm.connectZapier();
        await("zapier listed", () -> row("Zapier") != null);
        assertEquals("cloud", row("Zapier").getDeviceDb().getType());
    }

    @Test
    public void backupRestoreMenuReportsUnreachableDrive() throws Exception {
        PreferenceStore.setString(app, "drive_server_url", "http://127.0.0.1:" + relay.getPort() + "/nodrive/");
        app.getSharedPreferences("googleauth", 0).edit().putString(ApiGoogleDrive.class.getName(), "me@example.com").commit();
        open();
        await("listed", () -> row("Phone A") != null);
        vm.fetchDevices();
        await("failed", () -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("Backup failed"));
        assertEquals("Phone A", db.getById("keyA").getName());
    }

    @Test
    public void emptyListOffersRestoreFromDrive() throws Exception {
        DriveStandInServer drive = new DriveStandInServer(0);
        try {
            PreferenceStore.setString(app, "drive_server_url", drive.getRootUrl());
            app.getSharedPreferences("googleauth", 0).edit().putString(ApiGoogleDrive.class.getName(), "me@example.com").commit();
            AutoRemoteHelper.setDeviceName(app, "My Phone");
            java.util.concurrent.atomic.AtomicBoolean saved = new java.util.concurrent.atomic.AtomicBoolean();
            new DriveStorage(app).backup(true, () -> saved.set(true), e -> { });
            await("uploaded", saved::get);
            db.deleteAll();
            open();
            await("asked", () -> vm.getUiState().getValue().getBackupRestoreState() == RestoreState.AskIfWantsToRestore.INSTANCE);
            vm.restoreBackup();
            await("restored", () -> row("Phone A") != null);
        } finally {
            drive.stop();
        }
    }
}
