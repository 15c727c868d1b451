/*
 * Base for a started service that can show a persistent notification and run in the foreground;
 * subclasses supply the text, the title and whether foreground mode is on. A static field holds
 * the live instance: onCreate and onStartCommand set it and onDestroy clears it. getService uses
 * it to start the service on demand and waits for the started broadcast that onStartCommand sends.
 * The notification id is the hash of an id string, so posts and updates for one service replace
 * the same notification.
 */
package com.fenvolia.common.services;

import android.app.Activity;
import android.app.ForegroundServiceStartNotAllowedException;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import com.fenvolia.common.AppContextProvider;
import com.fenvolia.common.CallbackFutureTask;
import com.fenvolia.common.PrefKeys;
import com.fenvolia.common.Util;
import com.fenvolia.common8.AndroidVersion;
import com.fenvolia.common8.NotificationInfo;

import callbacks.ResultCallback;

public abstract class ForegroundServiceBase extends Service {
    private final IBinder mBinder = new LocalBinder();
    /**
     * Static on the base class, so all subclasses share this one slot; null means no instance is
     * alive.
     */
    protected static ForegroundServiceBase context;
    BroadcastReceiver receiverForeground;
    /**
     * Zero means no id string has been set yet, which startForeground(Notification) checks before
     * posting.
     */
    int notificationId;
    String idString;

    /**
     * Keeps the id and the string in step; for example, a service whose id string is its class
     * name gets the same notification id on every start.
     */
    private void setIdString(String idString) {
        this.idString = idString;
        notificationId = idString.hashCode();
    }

    protected static <T extends ForegroundServiceBase> T getService(Context context, final Class<T> activeError) {
        if (ForegroundServiceBase.context == null) {
            // The wait is registered before startService so that the started broadcast from
            // onStartCommand cannot arrive before anyone listens. getNoExceptions then blocks
            // until the wait completes, and the method returns whatever instance the static field
            // holds afterwards.
            CallbackFutureTask callbacks = Util.waitForBroadcast(context, "com.example.autobubbles.ACTION_SERVICE_STARTED", 10000);
            context.startService(new Intent(context, activeError));
            callbacks.getNoExceptions();
        }
        return (T) ForegroundServiceBase.context;
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return mBinder;
    }

    public static boolean isServiceRunning() {
        return context != null;
    }

    public static void setForeground(Context context, boolean foreground) {
        Bundle data = new Bundle();
        data.putBoolean("com.example.EXTRA_FOREGROUND", foreground);
        Util.sendBroadcastWithExtras(context, "com.example.ACTION_FOREGROUND", data);
    }

    public abstract boolean isForegroundOn(Context context);


    @Override
    public void onCreate() {
        // Set before the foreground check so that isServiceRunning is already true. idString is
        // not set yet here, so startForeground falls back to the class name for the notification
        // id.
        context = this;

        if (isForegroundOn(this)) {
            startForeground();
        }
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        context = null;
        stopForeground(true);
        NotificationInfo.cancelNotification(this, getIdString());
        Util.unregisterReceiverSafe(context, receiverForeground);
        receiverForeground = null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The id string is refreshed from the hook on every start command, before any notification
        // is posted.
        setIdString(getNotificationIdString());
        context = this;
        if (isForegroundOn(this)) {
            startForeground();
        }
        // Sent only after the instance is stored, so callers woken in getService find it.
        Util.sendBroadcast(context, "com.example.autobubbles.ACTION_SERVICE_STARTED");
        return 1; //START_STICKY
    }


    protected void stopForeground() {
        stopForeground(false);
    }

    public class LocalBinder extends Binder {
        public LocalBinder() {
        }
    }

    protected NotificationInfo getNotificationInfo(String id) {
        NotificationInfo result = new NotificationInfo(this);
        result.setText(getNotificationText()).setId(id).setPriority(Notification.PRIORITY_MIN);
        Class<? extends Activity> activityToOpenOnNotificationTouch = getActivityToOpenOnNotificationTouch();
        if (activityToOpenOnNotificationTouch != null)
            result.setAction(new Intent(AppContextProvider.getContext(), activityToOpenOnNotificationTouch)).setActionIntentType(NotificationInfo.NotificationInfoActionType.Activity);
        result.setChannelId(getNotificationChannelId());
        configureNotification(result);
        result.setTitle(getServiceTitle());
        result.setPersistent(true);
        return result;
    }

    protected int getForegroundPref() {
        return PrefKeys.foreground;
    }

    protected String getNotificationIdString() {
        return getClass().getName();
    }

    public String getIdString() {
        return this.idString;
    }

    protected void setNotificationText(final String text) {
        // Rebuilds the full notification, overrides only the text and posts it with
        // startForeground, which puts the service in the foreground whether or not isForegroundOn
        // is set.
        if (isServiceRunning()) {
            startForeground(getNotificationInfo(getIdString()).setText(text).getNotification());
        }
    }

    protected void setNotificationTitle(final String title) {
        if (isServiceRunning()) {
            startForeground(getNotificationInfo(getIdString()).setTitle(title).getNotification());
        }
    }

    public void startForeground() {
        startForeground(getNotification(this.idString));
    }

    protected NotificationInfo getNotificationInfo() {
        return getNotificationInfo(getIdString());
    }

    protected Notification getNotification(String idString) {
        return getNotificationInfo(idString).getNotification();
    }

    protected abstract String getNotificationText();

    protected abstract String getServiceTitle();

    protected String getNotificationChannelId() {
        return getServiceTitle();
    }

    /**
     * Optionally removes the current foreground notification first. API levels below 29 use the
     * two-argument call, and newer ones also pass getForgroundServiceType. If the system refuses
     * the foreground start, the service stops itself instead of letting the exception escape.
     */
    public void startForeground(Notification notification) {
        if (clearNotificationBeforeUpdating()) {
            stopForeground(true);
        }

        if (notificationId == 0) {
            setIdString(this.getClass().getName());
        }
        try {
            if (AndroidVersion.isSdkBelow(29)) {
                startForeground(notificationId, notification);
            } else {
                startForeground(notificationId, notification, getForgroundServiceType());
            }
        } catch (ForegroundServiceStartNotAllowedException e) {
            stopSelf();
        }

    }

    protected int getForgroundServiceType() {
        return -1;
    }

    protected void updateNotification(Notification notification) {
        // When clearing is requested, a foreground service re-enters the foreground with the new
        // notification, while a background one cancels the old notification first. In every other
        // case the notification is posted under the same id, replacing the current one.
        boolean foregroundOn = isForegroundOn(this);
        if (clearNotificationBeforeUpdating()) {
            if (foregroundOn) {
                startForeground(notification);
                return;
            }
            NotificationInfo.cancelNotification(this, getIdString());
        }

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(notificationId, notification);
    }

    /**
     * The callback may change the assembled info before notifyAutomaticType posts it.
     */
    protected void updateNotification(ResultCallback<NotificationInfo> callback) {
        NotificationInfo notification = getNotificationInfo();
        callback.run(notification);
        notification.notifyAutomaticType();
    }

    protected void updateNotification() {
        updateNotification(getNotificationInfo().getNotification());
    }

    protected boolean clearNotificationBeforeUpdating() {
        return false;
    }

    protected NotificationInfo configureNotification(NotificationInfo notification) {
        return notification;
    }

    /**
     * Each setter reposts the notification, so this posts twice: once with the fresh text and once
     * with the fresh title.
     */
    protected void updateNotificationText() {
        setNotificationText(getNotificationText());
        setNotificationTitle(getServiceTitle());
    }

    protected Class<? extends Activity> getActivityToOpenOnNotificationTouch() {
        return null;
    }

}
