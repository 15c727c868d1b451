package com.fenvolia.autoremote;

import android.app.Activity;
import android.content.Context;
import android.view.Menu;

import com.fenvolia.common.Util;

import logging.MessageLogger;

/** The app helpers under the names the older device list calls them by; AutoRemoteHelper does the work. */
public class AutoRemoteUtil {
    public static void initActivity(Activity activity) { AutoRemoteHelper.applyTheme(activity); }
    public static void log(Context context, String text) { MessageLogger.log(context, text); }
    public static void logError(Context context, String text) { MessageLogger.logError(context, text, "Error"); }
    public static boolean isLite(Context context) { return AutoRemoteHelper.isLiteVersion(context); }
    public static void addMenuItems(Context context, Menu menu) { AutoRemoteHelper.addMenuItems(context, menu); }
    public static void showToast(Context context, String text) { Util.showToast(context, text); }
    public static String getPersonalKey(Context context) { return AutoRemoteHelper.ensureFirstRegId(context); }
    public static boolean isRegistrationUrl(String url) { return AutoRemoteHelper.isAutoRemoteUrl(url); }
    public static void setFavouriteDevice(Context context, String id) { AutoRemoteHelper.setFavouriteDevice(context, id); }
    public static void startVideoTutorial(Context context) {
        context.startActivity(new android.content.Intent(context, com.fenvolia.autoremote.activity.ActivityYoutube.class)
                .putExtra("videoid", "YOUR_TUTORIAL_VIDEO_ID").putExtra("videoidplanb", "YOUR_TUTORIAL_VIDEO_ID_PLANB"));
    }
}
