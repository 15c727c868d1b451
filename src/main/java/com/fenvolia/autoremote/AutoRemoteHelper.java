package com.fenvolia.autoremote;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.fenvolia.common.AppContextProvider;
import com.fenvolia.common.PreferenceStore;
import com.fenvolia.common.Util;
import com.fenvolia.common.web.HttpRequest;
import com.fenvolia.common.web.HttpResult;
import com.fenvolia.retrofit.direct.DirectPurchase;

import java.io.File;
import java.net.URLEncoder;

import callbacks.ResultCallback;
import dialogs.InputDialogs;

import logging.MessageLogger;

/** This device's registration with the app's relay server, its key, name and personal URL, and the app's log lines. */
public final class AutoRemoteHelper {
    /** Setting holding the relay server's base URL. */
    public static final String PREF_SERVER_URL = "server_url";
    public static final String DEFAULT_SERVER_URL = "http://127.0.0.1:1819";
    public static final String ACTION_NEW_REG_ID = "com.fenvolia.autoremote.NEW_REG_ID";
    public static final String ACTION_SENT_OUT = "com.fenvolia.autoremote.ACTION_SENT_OUT";
    private static final String PREF_REG_ID = "gcm_reg_id";
    private static final String PREF_FIRST_REG_ID = "first_reg_id";
    private static final String PREF_DEVICE_NAME = "device_name";
    private static final String PREF_URL = "url";
    private static final String PREF_FAVOURITE = "favourite_device";

    /** Set while a registration asked for by startRegistration is under way. */
    public static boolean isRegistering;

    public static String getServerBaseUrl() {
        Context context = AppContextProvider.getContext();
        String url = context == null ? null : PreferenceStore.getString(context, PREF_SERVER_URL);
        return Util.isEmpty(url) ? DEFAULT_SERVER_URL : url;
    }

    /** IFTTT maker base URL, from the "ifttt_base_url" setting (loopback by default). */
    public static String getIftttBaseUrl(Context context) {
        String url = PreferenceStore.getString(context, "ifttt_base_url");
        return Util.isEmpty(url) ? "http://127.0.0.1:1820" : url;
    }

    public static String getGcmRegId(Context context) {
        return PreferenceStore.getString(context, PREF_REG_ID);
    }

    /** Stores the push token; the first one stored also becomes this device's key. */
    public static void saveRegIdFromGcm(Context context, String regId) {
        PreferenceStore.setString(context, PREF_REG_ID, regId);
        if (regId != null) {
            isRegistering = false;
            ensureFirstRegId(context);
        }
    }

    /** This device's key: the first push token it got, kept when the token later changes. */
    public static String ensureFirstRegId(Context context) {
        String first = PreferenceStore.getString(context, PREF_FIRST_REG_ID);
        if (first == null) {
            first = getGcmRegId(context);
            if (first != null) saveFirstRegId(context, first);
        }
        return first;
    }

    public static void saveFirstRegId(Context context, String regId) {
        PreferenceStore.setString(context, PREF_FIRST_REG_ID, regId);
    }

    public static String getDeviceName(Context context) {
        return PreferenceStore.getString(context, PREF_DEVICE_NAME);
    }

    public static void setDeviceName(Context context, String name) {
        PreferenceStore.setString(context, PREF_DEVICE_NAME, name);
    }

    /** Hands the device's name to callback, first asking for one (with message) when none is set. */
    public static void requestDeviceName(Activity activity, String message, ResultCallback<String> callback) {
        String name = getDeviceName(activity);
        if (!Util.isEmpty(name)) {
            callback.run(name);
            return;
        }
        InputDialogs.showInput(activity, "Set Name", message, null, text -> {
            setDeviceName(activity, text);
            callback.run(getDeviceName(activity));
        });
    }

    public static void showNameToast(Context context, String name) {
        Util.showToast(context, Util.isEmpty(name) ? "No name set for this device" : "This device is now named " + name);
    }

    public static String getPersonalUrl(Context context) {
        return PreferenceStore.getString(context, PREF_URL);
    }

    public static boolean isAutoRemoteUrl(String url) {
        return url != null && url.startsWith(getServerBaseUrl()) && url.contains("key=");
    }

    /** Gets a push token in ServiceRegisterGCM, which hands it to GCMIntentService.handleRegistration. */
    public static void startRegistration(Context context) {
        isRegistering = true;
        logGcm(context, "Registering...");
        context.startService(new Intent().setClassName(context, "com.fenvolia.autoremote.ServiceRegisterGCM"));
    }

    /** The "Update Registration" setting: registers again and has the personal URL refreshed. */
    public static void registerAndUpdate(Context context) {
        markUrlRefresh(context);
        startRegistration(context);
    }

    public static void startRegistrationIfNeeded(Context context, boolean bootCompleted) {
        if (getGcmRegId(context) == null && PreferenceStore.getBooleanRes(context, R.string.reg_on_off_pref_id, true)) {
            logSystem(context, (bootCompleted ? "Boot completed" : "App updated") + ": registering");
            startRegistration(context);
        }
    }

    /** Forgets the push token and personal URL; the key stays so the URL can be restored. */
    public static void resetRegistration(Context context) {
        isRegistering = false;
        saveRegIdFromGcm(context, null);
        PreferenceStore.setString(context, PREF_URL, null);
        logGcm(context, "Registration reset");
    }

    /** Flags the personal URL to be fetched again on the next main screen. */
    public static void markUrlRefresh(Context context) {
        PreferenceStore.setBoolean(context, "needs_url_refresh", true);
    }

    public static boolean needsRegistration(Context context) {
        return PreferenceStore.getBoolean(context, "needs_url_refresh", false);
    }

    public static void clearNeedsRegistration(Context context) {
        PreferenceStore.setBoolean(context, "needs_url_refresh", false);
    }

    /** A screen stopped listening for NEW_REG_ID: a registration under way is fetched again on its next resume. */
    public static void onReceiverUnregistered(Context context) {
        if (isRegistering) markUrlRefresh(context);
    }

    public static boolean isDeviceRegistered(Context context) {
        return getGcmRegId(context) != null;
    }

    public static void handleNotRegistered(Context context) {
        Util.showToast(context, "This device is not registered yet. Registering...");
    }

    /** Sets this device's key from its push token when it has none yet. */
    public static void initialize(Context context) {
        ensureFirstRegId(context);
    }

    /** Logs the error and tells the user. */
    public static void handleException(Context context, Throwable e) {
        handleSendError(context, e);
        Util.showToast(context, "Error: " + e.getMessage());
    }

    /** The app's page of what's new in version. */
    public static Intent getNewStuffIntent(Context context, String version) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://apps.example/autoremote/new/" + version));
    }

    /** Tells the relay server that this device's key now reaches the current push token, under the device's name. */
    public static void updatePersonalUrl(Context context) {
        String key = ensureFirstRegId(context);
        if (key == null) return;
        try {
            String body = "key=" + enc(key) + "&id=" + enc(getGcmRegId(context)) + "&name=" + enc(getDeviceName(context)) + "&type=android";
            HttpResult result = new HttpRequest().sendPost(getServerBaseUrl() + "/registerdevice", body, "application/x-www-form-urlencoded", 3);
            logGcm(context, "Personal URL updated on server: " + (result.getResult() != null ? result.getResult() : result.getErrorMessage()));
        } catch (Exception e) {
            handleSendError(context, e);
        }
    }

    /** Form-posts key (and this device's key as sender) to the relay server's path, off the calling thread. */
    public static void postToServer(Context context, String path, String key, ResultCallback<HttpResult> callback) {
        new Thread(() -> {
            HttpResult result;
            try {
                String body = "key=" + enc(key) + "&sender=" + enc(ensureFirstRegId(context));
                result = new HttpRequest().sendPost(getServerBaseUrl() + "/" + path, body, "application/x-www-form-urlencoded", 3);
            } catch (Exception e) {
                handleSendError(context, e);
                result = new HttpResult(null, e.getMessage());
            }
            callback.run(result);
        }).start();
    }

    private static String enc(String value) throws Exception {
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }

    /** Broadcasts NEW_REG_ID with the personal URL, or with error under "regerror". */
    public static void broadcastNewRegIdWithError(Context context, String url, String error) {
        Intent intent = new Intent(ACTION_NEW_REG_ID).setPackage(context.getPackageName()).putExtra("url", url);
        if (error != null) intent.putExtra("regerror", error);
        context.sendBroadcast(intent);
    }

    /** Shortens this device's personal URL (server base + "/?key=" + key) through the relay server, saves it as "url" and broadcasts it, or broadcasts the error. */
    public static void generateShortUrl(Context context, String key) {
        if (key == null) return;
        shorturl.ShortUrlExpander.getInstance().shortenUrl(getServerBaseUrl() + "/?key=" + key).subscribe(url -> {
            PreferenceStore.setString(context, PREF_URL, (String) url);
            broadcastNewRegIdWithError(context, (String) url, null);
        }, e -> broadcastNewRegIdWithError(context, null, "Couldn't get the short URL: " + ((Throwable) e).getMessage()));
    }

    public static HttpResult postJsonRequest(Context context, String url, String json, int attempts) {
        try {
            return new HttpRequest().sendPost(url, json, "application/json", attempts);
        } catch (Exception e) {
            return new HttpResult(null, e.getMessage());
        }
    }

    public static String getSavedUrl(Context context) {
        return PreferenceStore.getString(context, PREF_FAVOURITE);
    }

    public static void setFavouriteDevice(Context context, String deviceId) {
        PreferenceStore.setString(context, PREF_FAVOURITE, deviceId);
    }

    public static void saveLastTarget(Context context, String target) {
        PreferenceStore.setString(context, "lasttarget", target);
    }

    public static boolean matchesStoredKey(Context context, String password) {
        String stored = PreferenceStore.getStringRes(context, R.string.password_pref_id);
        return Util.isEmpty(stored) || stored.equals(password);
    }

    public static boolean isLiteVersion(Context context) {
        return context.getPackageName().endsWith(".lite");
    }

    public static boolean isLicensed(Context context) {
        return new DirectPurchase(context).getLastLicenseCheck();
    }

    public static licensing.LicenseVerifier createLicenseVerifier(Context context) {
        return new licensing.LicenseVerifier(context);
    }

    public static String getFilesFolderName(Context context) {
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "AutoRemote").getPath();
    }

    /** Shows or hides the activity among the app's share/launch targets. */
    public static void startActivityWithClass(Context context, Class<?> cls, boolean enabled) {
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, cls),
                enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    public static void applyTheme(Activity activity) {
        activity.setTheme("dark".equals(PreferenceStore.getStringRes(activity, R.string.theme)) ? R.style.AppTheme_Dark : R.style.AppTheme);
    }

    /** Adds the app's Help item (R.id.config_help) to a screen's options menu. */
    public static void addMenuItems(Context context, android.view.Menu menu) {
        if (menu.findItem(R.id.config_help) == null) menu.add(android.view.Menu.NONE, R.id.config_help, android.view.Menu.NONE, "Help");
    }

    public static void shareMessage(Context context, String text) {
        Util.showToast(context, text);
    }

    public static void handleSendError(Context context, Throwable e) {
        MessageLogger.logError(context, String.valueOf(e), "Error");
    }

    public static void logOutResult(Context context, String text, Boolean success) {
        log(context, success == null ? text : (success ? "Success: " : "Failure: ") + text, "Out");
        if (success != null) context.sendBroadcast(new Intent(ACTION_SENT_OUT).putExtra("success", success.booleanValue()).putExtra("successmessage", text));
        if (Boolean.FALSE.equals(success)) com.fenvolia.common.tasker.IntentTaskerPlugin.RequestQuerySetOk(context, com.fenvolia.autoremote.activity.MessageFailedConfigActivity.class);
    }

    public static void logInWithToast(Context context, String text) {
        logIn(context, text);
        Util.showToast(context, text);
    }

    public static void logToChannel(Context context, String text, boolean toast, String category) {
        log(context, text, category);
        if (toast) Util.showToast(context, text);
    }

    private static void log(Context context, String text, String category) {
        MessageLogger.log(context, text, category);
    }

    public static void logOut(Context context, String text) { log(context, text, "Out"); }
    public static void logIn(Context context, String text) { log(context, text, "In"); }
    public static void logGcm(Context context, String text) { log(context, text, "GCM"); }
    public static void logNewDevice(Context context, String text) { log(context, text, "New Device"); }
    public static void logRequest(Context context, String text) { log(context, text, "Request"); }
    public static void logBluetooth(Context context, String text) { log(context, text, "Bluetooth"); }
    public static void logWifi(Context context, String text) { log(context, text, "Wifi"); }
    public static void logPcRegistration(Context context, String text) { log(context, text, "PC Registration"); }
    public static void logDropbox(Context context, String text) { log(context, text, "Dropbox"); }
    public static void logUser(Context context, String text) { log(context, text, "User"); }
    public static void logSystem(Context context, String text) { log(context, text, "System"); }
    public static void logLicensing(Context context, String text) { log(context, text, "Licensing"); }
    public static void logSent(Context context, com.fenvolia.autoremote.communication.Communication c, com.fenvolia.autoremote.device.Device d) { logOutResult(context, "Sent " + c.getDescription() + " to " + d.getName(), true); }
    public static void logSentRemotely(Context context, com.fenvolia.autoremote.communication.Communication c, com.fenvolia.autoremote.device.Device d) { logOut(context, "Sent remotely " + c.getDescription() + " to " + d.getName()); }
    public static void logReceivedFrom(Context context, com.fenvolia.autoremote.communication.Communication c, com.fenvolia.autoremote.device.Device d) { logIn(context, "Received " + c.getDescription() + " from " + d.getName()); }
    public static void logUnableToSend(Context context, String text, com.fenvolia.autoremote.device.Device d) { logOutResult(context, "Unable to send to " + d.getName() + ": " + text, false); }

    /** Whether the Wi-Fi / Bluetooth channel may be used for the device. */
    public static boolean canChangeWifiOnDevice(Context context, com.fenvolia.autoremote.device.Device device) { return true; }
    public static boolean canChangeBtWifiOnDevice(Context context, com.fenvolia.autoremote.device.Device device) { return true; }

    /** Whether a last sender's app version is checked on receipt. */
    public static boolean isOptionEnabled(Context context) {
        return PreferenceStore.getBoolean(context, "checkversions", true);
    }

    /** Re-checks the registered devices' versions off the calling thread. */
    public static void startUpdateThread(Context context) {
        new Thread(() -> checkDeviceVersions(context)).start();
    }

    public static void checkDeviceVersions(Context context) {
        for (com.fenvolia.autoremote.device.Device d : com.fenvolia.autoremote.device.Devices.getAll(context)) d.checkVersion();
    }

    public static void postToDevice(Context context, String path, com.fenvolia.autoremote.device.Device device, ResultCallback callback, org.apache.http.message.BasicNameValuePair... pairs) {
        Uri server = Uri.parse(getServerBaseUrl());
        postToDeviceWithPair(context, path, device, server.getScheme(), server.getEncodedAuthority(), callback, pairs);
    }

    /** Form-posts the pairs, the device's key and this device's key as sender to scheme://server/path. */
    public static void postToDeviceWithPair(Context context, String path, com.fenvolia.autoremote.device.Device device, String scheme, String server, ResultCallback callback, org.apache.http.message.BasicNameValuePair... pairs) {
        kotlin.Pair[] params = new kotlin.Pair[pairs.length];
        for (int i = 0; i < pairs.length; i++) params[i] = new kotlin.Pair<>(pairs[i].getName(), pairs[i].getValue());
        HttpSender.INSTANCE.sendAsync(context, path, device.getId(), scheme, server, result -> { callback.run(result); return kotlin.Unit.INSTANCE; }, params);
    }

    public static void logReceived(Context context, com.fenvolia.autoremote.communication.Communication c) { logIn(context, "Received " + c.getDescription()); }

    /** Joins or leaves the plug-in's channel (or all channels) for the plug-in's device on this device. */
    public static void updateChannel(Context context, IntentChannelManagement channel) {
        updateChannelFromStrings(context, channel.getDeviceKey(), channel.getChannelName(), channel.isJoining() ? "0" : "1", String.valueOf(channel.isLeavingAllChannels()));
    }

    /** A device joins ("0") or leaves a channel, or leaves every channel when exitAll is "true". */
    public static void updateChannelFromStrings(Context context, String regId, String channelName, String enterExit, String exitAll) {
        com.fenvolia.autoremote.channel.ChannelDatabase channels = com.fenvolia.autoremote.channel.ChannelDatabase.getInstance(context);
        if (Boolean.parseBoolean(exitAll)) channels.removeRegIdEverywhere(regId);
        else if ("0".equals(enterExit)) channels.addRegIdForName(channelName, regId);
        else channels.removeRegIdForName(channelName, regId);
        logUser(context, "Channel " + channelName + " updated for " + regId);
    }

    /** The registered devices' names and keys, for a list to pick from. */
    public static final class DeviceListHolder {
        public String[] names;
        public String[] ids;
    }

    public static DeviceListHolder createDeviceList(Context context, app.devices.DeviceList devices) {
        DeviceListHolder holder = new DeviceListHolder();
        holder.names = new String[devices.size()];
        holder.ids = new String[devices.size()];
        for (int i = 0; i < devices.size(); i++) {
            holder.names[i] = devices.get(i).getName();
            holder.ids[i] = devices.get(i).getId();
        }
        return holder;
    }

    /** Takes out of every channel the keys of devices that are no longer registered. */
    public static void removeUnknownDevices(Context context) {
        java.util.List<String> known = java.util.Arrays.asList(createDeviceList(context, app.devices.DeviceRegistryDatabase.getInstance(context).getDevicesByOrder()).ids);
        com.fenvolia.autoremote.channel.ChannelDatabase channels = com.fenvolia.autoremote.channel.ChannelDatabase.getInstance(context);
        for (Object regId : channels.getAllRegIds()) {
            if (!known.contains(regId)) channels.removeRegIdEverywhere((String) regId);
        }
        Util.showToast(context, "Removed unknown devices from the channels");
    }

    /** The tutorial item of a config screen's menu opens the screen's help page. */
    public static void setMenuIntent(Activity activity, android.view.Menu menu) {
        android.view.MenuItem tutorial = menu.findItem(R.id.item_tutorial);
        if (tutorial != null) tutorial.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(getServerBaseUrl() + "/help/" + activity.getClass().getSimpleName())));
    }
}
