package com.fenvolia.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PreferenceStore {
    public static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static String getString(Context context, int keyRes) {
        return getString(context, context.getString(keyRes));
    }

    public static String getString2(Context context, String key) {
        return getString(context, key);
    }

    public static String getStringRes(Context context, int keyRes) {
        return getString(context, keyRes);
    }

    public static void setString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void setStringRes(Context context, int keyRes, String value) {
        setString(context, context.getString(keyRes), value);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static boolean getBoolean2(Context context, String key, boolean defaultValue) {
        return getBoolean(context, key, defaultValue);
    }

    public static boolean getBoolean3(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBooleanRes(Context context, int keyRes) {
        return getBooleanRes(context, keyRes, false);
    }

    public static boolean getBooleanRes(Context context, int keyRes, boolean defaultValue) {
        return getBoolean(context, context.getString(keyRes), defaultValue);
    }

    public static boolean isPreferenceOn(Context context, int keyRes) {
        return getBooleanRes(context, keyRes);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static void setInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static float getFloat(Context context, String key, float defaultValue) {
        return prefs(context).getFloat(key, defaultValue);
    }

    public static void setFloat(Context context, String key, float value) {
        prefs(context).edit().putFloat(key, value).apply();
    }

    public static void setNow(Context context, String key) {
        prefs(context).edit().putLong(key, System.currentTimeMillis()).apply();
    }

    public static boolean isExpiredAfterSeconds(Context context, String key, long seconds) {
        return isExpiredAfterSecondsOpts(context, key, seconds, false, false);
    }

    /** Whether more than seconds passed since setNow(key); setNowIfExpired stores now when so, inclusive also counts exactly seconds. */
    public static boolean isExpiredAfterSecondsOpts(Context context, String key, long seconds, boolean setNowIfExpired, boolean inclusive) {
        long elapsed = System.currentTimeMillis() - prefs(context).getLong(key, 0);
        boolean expired = inclusive ? elapsed >= seconds * 1000 : elapsed > seconds * 1000;
        if (expired && setNowIfExpired) setNow(context, key);
        return expired;
    }
}
