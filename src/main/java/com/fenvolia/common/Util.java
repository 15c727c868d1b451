package com.fenvolia.common;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import callbacks.ResultCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.regex.Pattern;

public final class Util {
    private static final String PAYLOAD = "com.fenvolia.EXTRA_PAYLOAD";

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isNullOrEmpty(String s) {
        return isEmpty(s);
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isNotNullOrEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static boolean isNullOrEmptyText(CharSequence s) {
        return TextUtils.isEmpty(s);
    }

    public static int parseIntOrDefault(String s, int defaultValue) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /** "1.2.3" gives 1.23; unparsable text gives defaultValue. */
    public static double parseVersion(String version, double defaultValue) {
        if (isEmpty(version)) return defaultValue;
        String[] parts = version.trim().split("\\.", 2);
        try {
            return Double.parseDouble(parts.length > 1 ? parts[0] + "." + parts[1].replace(".", "") : parts[0]);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int parseColor(String color) {
        return Color.parseColor(color.startsWith("#") ? color : "#" + color);
    }

    public static ArrayList<String> getArrayListFromCsv(String csv, String separator, boolean removeEmptyValues) {
        ArrayList<String> list = new ArrayList<>();
        if (isEmpty(csv)) return list;
        for (String value : csv.split(Pattern.quote(separator))) {
            if (!removeEmptyValues || !value.trim().isEmpty()) list.add(value.trim());
        }
        return list;
    }

    public static ArrayList<String> getStringArrayList(String csv) {
        return getArrayListFromCsv(csv, ",", true);
    }

    public static ArrayList<String> splitToList(String csv) {
        return getStringArrayList(csv);
    }

    public static String[] getStringArray(String csv) {
        return getStringArrayList(csv).toArray(new String[0]);
    }

    public static String getCsvFromArrayListObject(List<?> list, String separator, Function<Object, String> toString) {
        if (list == null) return null;
        StringBuilder sb = new StringBuilder();
        for (Object item : list) {
            if (sb.length() > 0) sb.append(separator);
            sb.append(toString.apply(item));
        }
        return sb.toString();
    }

    public static String getStringFromList(List<String> list) {
        return getCsvFromArrayListObject(list, ",", String::valueOf);
    }

    public static String listToString(List<String> list) {
        return getStringFromList(list);
    }

    public static String getStringFromBytes(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static byte[] getBytesFromString(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    public static String readStream(InputStream in) throws IOException {
        try (InputStream input = in) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) != -1; ) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        }
    }

    public static String readFileContents(String path) throws IOException {
        return readStream(new FileInputStream(new File(path)));
    }

    /** file:// paths give their local path; anything else null. */
    public static String getLocalPath(String path) {
        return path != null && path.startsWith("file://") ? Uri.parse(path).getPath() : null;
    }

    /** An empty filter matches all. Otherwise regex find, exact equality or containment; marker is only a placeholder for the no-filter case. */
    public static boolean matchesFilter(Context context, String text, String filter, String marker, boolean exact, boolean caseInsensitive, boolean regex) {
        if (isEmpty(filter) || filter.equals(marker)) return true;
        if (text == null) return false;
        if (regex) return Pattern.compile(filter, caseInsensitive ? Pattern.CASE_INSENSITIVE : 0).matcher(text).find();
        if (caseInsensitive) {
            text = text.toLowerCase();
            filter = filter.toLowerCase();
        }
        return exact ? text.equals(filter) : text.contains(filter);
    }

    public static boolean isNameMatch(Context context, String name, String filter, String marker, boolean exact, boolean caseInsensitive, boolean regex, String unused, boolean unused2) {
        return matchesFilter(context, name, filter, marker, exact, caseInsensitive, regex);
    }

    public static boolean isValid(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() > 0 && bitmap.getHeight() > 0;
    }

    public static boolean isUiThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException ignored) {
        }
    }

    private static void runOnUi(Runnable runnable) {
        if (isUiThread()) runnable.run();
        else new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void showToast(Context context, String text) {
        runOnUi(() -> Toast.makeText(context, text, Toast.LENGTH_LONG).show());
    }

    public static void showMessage(Context context, String text) {
        showToast(context, text);
    }

    public static void dismissDialog(DialogInterface dialog) {
        if (dialog == null) return;
        runOnUi(() -> {
            try {
                dialog.dismiss();
            } catch (Exception ignored) {
            }
        });
    }

    private static ResultCallback<Throwable> errorCallback;

    /** Receives the errors handleException is given from now on. */
    public static void setErrorCallback(ResultCallback<Throwable> callback) {
        errorCallback = callback;
    }

    public static void handleException(Throwable e) {
        Log.e("Util", "Error", e);
        if (errorCallback != null) errorCallback.run(e);
    }

    /** handleException, and tells the user in a notification. */
    public static void notifyException(Context context, Throwable e) {
        handleException(e);
        showNotification(context, android.R.drawable.stat_notify_error, "Error", String.valueOf(e));
    }

    public static void showNotification(Context context, int icon, String title, String text) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) manager.createNotificationChannel(new NotificationChannel("general", "General", NotificationManager.IMPORTANCE_DEFAULT));
        android.app.Notification.Builder builder = Build.VERSION.SDK_INT >= 26 ? new android.app.Notification.Builder(context, "general") : new android.app.Notification.Builder(context);
        manager.notify(title.hashCode(), builder.setSmallIcon(icon).setContentTitle(title).setContentText(text).setAutoCancel(true).build());
    }

    /** Like showNotification, opening intent when tapped; autoCancel as given. */
    public static void showNotification(Context context, int icon, String title, String text, Intent intent, boolean autoCancel) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) manager.createNotificationChannel(new NotificationChannel("general", "General", NotificationManager.IMPORTANCE_DEFAULT));
        android.app.Notification.Builder builder = Build.VERSION.SDK_INT >= 26 ? new android.app.Notification.Builder(context, "general") : new android.app.Notification.Builder(context);
        if (intent != null) builder.setContentIntent(android.app.PendingIntent.getActivity(context, title.hashCode(), intent, android.app.PendingIntent.FLAG_IMMUTABLE | android.app.PendingIntent.FLAG_UPDATE_CURRENT));
        manager.notify(title.hashCode(), builder.setSmallIcon(icon).setContentTitle(title).setContentText(text).setAutoCancel(autoCancel).build());
    }

    public static String asList(List<String> list) {
        return TextUtils.join(",", list);
    }

    /** This device's wifi address as a.b.c.d, or null when not on wifi. */
    public static String getLocalIp(Context context) {
        int me = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getIpAddress();
        return me == 0 ? null : (me & 0xff) + "." + (me >> 8 & 0xff) + "." + (me >> 16 & 0xff) + "." + (me >> 24 & 0xff);
    }

    public static String getBtMac() {
        android.bluetooth.BluetoothAdapter adapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        try { return adapter == null ? null : adapter.getAddress(); } catch (SecurityException e) { return null; }
    }

    /** Lets the activity show over the lock screen and turn the screen on. */
    public static void prepareWindow(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) return false;
        }
        return true;
    }

    public static void requestPermissions(Activity activity, String... permissions) {
        askForPermissions(activity, permissions);
    }

    /** Requests those of permissions not granted yet. */
    public static void askForPermissions(Activity activity, String[] permissions) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!hasPermission(activity, permission)) missing.add(permission);
        }
        if (!missing.isEmpty()) activity.requestPermissions(missing.toArray(new String[0]), 1);
    }

    /** True when every permission was granted; otherwise toasts the refused ones. */
    public static boolean handlePermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        ArrayList<String> refused = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) refused.add(permissions[i]);
        }
        if (!refused.isEmpty()) showToast(activity, "Permissions not granted: " + refused);
        return refused.isEmpty();
    }

    public static boolean handlePermissionResult(Activity activity, int requestCode, int expectedRequestCode, String[] permissions, int[] grantResults, boolean showToast) {
        if (requestCode != expectedRequestCode) return false;
        if (showToast) return handlePermissionsResult(activity, requestCode, permissions, grantResults);
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public static void sendBroadcast(Context context, String action) {
        sendBroadcastWithExtras(context, action, null);
    }

    public static void sendBroadcastWithExtras(Context context, String action, Bundle extras) {
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        if (extras != null) intent.putExtras(extras);
        context.sendBroadcast(intent);
    }

    public static void unregisterReceiverSafe(Context context, BroadcastReceiver receiver) {
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception ignored) {
        }
    }

    /** Registers a receiver for action (until unregistered), handing it to onRegistered and each broadcast's extras to onReceive. */
    public static BroadcastReceiver listenForBroadcast(Context context, String action, ResultCallback<BroadcastReceiver> onRegistered, ResultCallback<Bundle> onReceive) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                onReceive.run(intent.getExtras());
            }
        };
        ContextCompat.registerReceiver(context, receiver, new IntentFilter(action), ContextCompat.RECEIVER_NOT_EXPORTED);
        if (onRegistered != null) onRegistered.run(receiver);
        return receiver;
    }

    /** Hands the extras of the next broadcast of action to onReceive, then stops listening. */
    public static void listenForBroadcast(Context context, String action, ResultCallback<Bundle> onReceive) {
        BroadcastReceiver[] receiver = new BroadcastReceiver[1];
        receiver[0] = listenForBroadcast(context, action, null, extras -> {
            unregisterReceiverSafe(context, receiver[0]);
            onReceive.run(extras);
        });
    }

    /** Blocks (off the main thread) until postResult posts under action, or the settings' timeout (default 10 min) passes; null then. */
    public static <T> T waitForResult(Context context, String action, Class<T> cls, callbacks.OutputSettings settings) throws InterruptedException {
        java.util.concurrent.CountDownLatch latch = new java.util.concurrent.CountDownLatch(1);
        Intent[] result = new Intent[1];
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                result[0] = intent;
                latch.countDown();
            }
        };
        android.os.HandlerThread thread = new android.os.HandlerThread(action);
        thread.start();
        ContextCompat.registerReceiver(context, receiver, new IntentFilter(action), null, new Handler(thread.getLooper()), ContextCompat.RECEIVER_NOT_EXPORTED);
        try {
            latch.await(settings == null ? 600000 : settings.getTimeoutMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
        } finally {
            unregisterReceiverSafe(context, receiver);
            thread.quit();
        }
        return result[0] == null ? null : getPayload(result[0], cls);
    }

    /** Broadcasts payload as JSON under action, for getPayload to read back. */
    public static void postResult(Context context, String action, Object payload) {
        context.sendBroadcast(getIntent(payload).setAction(action).setPackage(context.getPackageName()));
    }

    public static Intent getIntent(Object payload) {
        Intent intent = new Intent();
        if (payload != null) intent.putExtra(PAYLOAD, GsonProvider.getGson().toJson(payload));
        return intent;
    }

    public static <T> T getPayload(Intent intent, Class<T> cls) {
        String json = intent.getStringExtra(PAYLOAD);
        return json == null ? null : GsonProvider.getGson().fromJson(json, cls);
    }

    public static void returnPayload(Activity activity, Object payload) {
        activity.setResult(Activity.RESULT_OK, getIntent(payload));
        activity.finish();
    }

    /** Runs runnable only the first time key is seen. */
    public static void runOnce(Context context, String key, Runnable runnable) {
        if (PreferenceStore.getBoolean(context, key, false)) return;
        PreferenceStore.setBoolean(context, key, true);
        runnable.run();
    }

    public static String getAppName(Context context, String packageName, String defaultName) {
        try {
            PackageManager pm = context.getPackageManager();
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (Exception e) {
            return defaultName;
        }
    }

    public static String getAppName() {
        Context context = AppContextProvider.getContext();
        return getAppName(context, context.getPackageName(), null);
    }

    public static String getAppDisplayName() {
        return getAppName();
    }

    public static void appendLogHeader(Context context, StringBuilder sb) {
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception ignored) {
        }
        sb.append(getAppName(context, context.getPackageName(), context.getPackageName())).append(' ').append(version)
                .append("\nAndroid ").append(Build.VERSION.RELEASE).append(" (").append(Build.VERSION.SDK_INT).append("), ")
                .append(Build.MANUFACTURER).append(' ').append(Build.MODEL).append('\n');
    }

    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void prepareConnection(URL url, HttpURLConnection connection) {
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        connection.setUseCaches(false);
    }

    private static NetworkInfo getNetworkInfo(Context context) {
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    public static boolean isOnline(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean hasInternetConnection(Context context) {
        return isOnline(context);
    }

    public static boolean isOnWifi(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** Whether ip shares the first three octets of this device's wifi address. */
    public static boolean isIpInSameRangeAsMe(Context context, String ip) {
        if (isEmpty(ip)) return false;
        int me = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getIpAddress();
        String prefix = (me & 0xff) + "." + (me >> 8 & 0xff) + "." + (me >> 16 & 0xff) + ".";
        return me != 0 && ip.startsWith(prefix);
    }

    /** A helper activity: no open/close animation, see-through window. */
    public static void setupActivity(Activity activity) {
        activity.overridePendingTransition(0, 0);
        activity.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /** Launchable apps sorted by label; system apps and disabled apps only when asked for. */
    public static InstalledApps getInstalledApps(Context context, boolean includeDisabled, boolean includeSystemApps) {
        PackageManager pm = context.getPackageManager();
        InstalledApps apps = new InstalledApps();
        for (android.content.pm.ApplicationInfo info : pm.getInstalledApplications(includeDisabled ? PackageManager.MATCH_DISABLED_COMPONENTS : 0)) {
            if (!includeSystemApps && (info.flags & android.content.pm.ApplicationInfo.FLAG_SYSTEM) != 0) continue;
            if (pm.getLaunchIntentForPackage(info.packageName) == null) continue;
            apps.add(new NamedValue(info.loadLabel(pm).toString(), info.packageName));
        }
        apps.sort((a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        return apps;
    }

    /** An installed unlock-key app whose licence the licence server confirms. */
    public static boolean checkUnlockKey(Context context, String packageName, boolean showMessage, String publicKey) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return com.fenvolia.common.license.LicenseServer.isLicensed(context, packageName, publicKey);
    }

    /** Whether the user chose to keep the lite version even though it is unlocked. */
    public static boolean shouldStayLite(Context context) {
        return PreferenceStore.getBoolean(context, "stayLite", false);
    }

    /** Listens for action from now on; the task's get returns its extras once broadcast, or null after timeoutMillis. */
    public static CallbackFutureTask waitForBroadcast(Context context, String action, int timeoutMillis) {
        GetterArguments args = new GetterArguments();
        args.setTimeOutMillis(timeoutMillis);
        AsyncGetter getter = new AsyncGetter(args) {
            @Override
            protected boolean doOnStart(GetterArguments arguments) {
                return true;
            }
        };
        BroadcastReceiver[] receiver = new BroadcastReceiver[1];
        receiver[0] = listenForBroadcast(context, action, null, extras -> {
            unregisterReceiverSafe(context, receiver[0]);
            getter.setResult(extras);
        });
        new Handler(Looper.getMainLooper()).postDelayed(() -> unregisterReceiverSafe(context, receiver[0]), timeoutMillis);
        return new CallbackFutureTask(getter) {
        };
    }
}
