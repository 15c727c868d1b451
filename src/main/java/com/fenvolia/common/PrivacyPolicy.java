package com.fenvolia.common;

import android.content.Context;

/** Whether the user agreed to the app's privacy policy, kept in the app's preferences. */
public final class PrivacyPolicy {
    private static final String KEY = "privacy_policy_agreed";

    private PrivacyPolicy() {
    }

    public static boolean hasAgreed(Context context) {
        return context.getSharedPreferences(KEY, Context.MODE_PRIVATE).getBoolean(KEY, false);
    }

    public static void agree(Context context) {
        context.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit().putBoolean(KEY, true).apply();
    }

    public static void reset(Context context, Runnable onReset) {
        context.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit().remove(KEY).apply();
        if (onReset != null) onReset.run();
    }
}
