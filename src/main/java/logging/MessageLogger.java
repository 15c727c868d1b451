package logging;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.fenvolia.common.AppContextProvider;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import logdata.LogEntry;

import org.greenrobot.eventbus.EventBus;

/** Writes log lines to LogsHelper's database (and to logcat when system logs are on), then posts NewLogEvent. */
public class MessageLogger {
    private static final String KEY_LOGS = "ENABLE_LOGS";
    private static final String KEY_SYSTEM_LOGS = "ENABLE_SYSTEM_LOGS";

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean isLogsEnabled(Context context) {
        return prefs(context).getBoolean(KEY_LOGS, true);
    }

    public static void setLogsEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_LOGS, enabled).apply();
    }

    public static boolean isLogFileEnabled(Context context) {
        return prefs(context).getBoolean(KEY_SYSTEM_LOGS, false);
    }

    public static void setLogOption(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_SYSTEM_LOGS, enabled).apply();
    }

    public static void log(Context context, String message, String category) {
        if (!isLogsEnabled(context)) return;
        if (isLogFileEnabled(context)) Log.i("AutoRemote", category + ": " + message);
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        LogsHelper.getHelper(context).addLog(new LogEntry(date, category, message));
        EventBus.getDefault().post(new NewLogEvent());
    }

    public static void log(Context context, String message) {
        log(context, message, "General");
    }

    public static void log(String message, String category) {
        log(AppContextProvider.getContext(), message, category);
    }

    /** Logs only while the boolean preference prefKey (default defaultOn) is on. */
    public static void log(Context context, String message, boolean defaultOn, String prefKey, String category) {
        if (prefs(context).getBoolean(prefKey, defaultOn)) log(context, message, category);
    }

    public static void log(Context context, String message, boolean defaultOn, String prefKey) {
        log(context, message, defaultOn, prefKey, "General");
    }

    public static void logError(Context context, String message, String category) {
        log(context, "Error: " + message, category);
    }

    public static void clearLogs(Context context) {
        LogsHelper.getHelper(context).clearLogs();
        EventBus.getDefault().post(new NewLogEvent());
    }
}
