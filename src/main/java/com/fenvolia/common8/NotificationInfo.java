package com.fenvolia.common8;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.fenvolia.common.AppContextProvider;

import java.util.List;

/** A notification to show, and notification helpers. */
public class NotificationInfo {
    /** The app's notification channels (none below Android 8). */
    public static List<NotificationChannel> getNotificationChannels() {
        if (AndroidVersion.isSdkBelow(26)) return null;
        return ((NotificationManager) AppContextProvider.getContext().getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannels();
    }
}
