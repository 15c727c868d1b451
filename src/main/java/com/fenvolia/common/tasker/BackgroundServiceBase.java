package com.fenvolia.common.tasker;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.preference.PreferenceManager;

import com.fenvolia.common.PrefKeys;

import callbacks.ResultCallback;

/** Keeps an IntentBackgroundServiceBase's work running; its start/stop state is kept in a preference. */
public abstract class BackgroundServiceBase extends Service {
    private IntentBackgroundServiceBase running;
    private PowerManager.WakeLock wakeLock;

    protected abstract IntentTaskerActionPluginFactory getIntentFactory(Context context);

    protected boolean useWakeLock(IntentBackgroundServiceBase intent) {
        return true;
    }

    public static boolean getServiceStatusPref(Context context, Class serviceClass) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("servicestatus" + serviceClass.getName(), false);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final IntentTaskerActionPlugin found = intent == null ? null : getIntentFactory(this).get(intent);
        if (!(found instanceof IntentBackgroundServiceBase)) return START_NOT_STICKY;
        final IntentBackgroundServiceBase plugin = (IntentBackgroundServiceBase) found;
        ResultCallback<ActionFireResult> done = new ResultCallback<ActionFireResult>() {
            @Override
            public void run(ActionFireResult result) {
                ServiceLongRunningTaskerAction.signalFinish(BackgroundServiceBase.this, plugin, result);
            }
        };
        if (!plugin.isStart()) {
            stop(plugin, done);
            return START_NOT_STICKY;
        }
        if (running != null) {
            plugin.fireWhenAlreadyRunning(done);
            done.run(new ActionFireResult(true));
        } else {
            plugin.fire(done);
        }
        running = plugin;
        if (plugin.getTaskerValue(PrefKeys.persistentNotification, true)) startForeground(getClass().getName().hashCode(), getNotification(plugin));
        if (wakeLock == null && useWakeLock(plugin)) {
            wakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
            wakeLock.acquire();
        }
        setStatus(plugin, true);
        return START_STICKY;
    }

    private void stop(IntentBackgroundServiceBase plugin, ResultCallback<ActionFireResult> done) {
        plugin.getDestroyAction().run(done);
        running = null;
        if (wakeLock != null) wakeLock.release();
        wakeLock = null;
        setStatus(plugin, false);
        stopForeground(true);
        stopSelf();
    }

    @Override
    public void onDestroy() {
        if (running != null) stop(running, new ResultCallback<ActionFireResult>() {
            @Override
            public void run(ActionFireResult result) {
            }
        });
        super.onDestroy();
    }

    private void setStatus(IntentBackgroundServiceBase plugin, boolean on) {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("servicestatus" + getClass().getName(), on).apply();
        plugin.insertLogBackgroundService(plugin.getServiceName() + (on ? " running" : " stopped"));
        sendBroadcast(new Intent(plugin.getNotifierAction()).putExtra("running", on));
    }

    private Notification getNotification(IntentBackgroundServiceBase plugin) {
        Notification.Builder builder = new Notification.Builder(this);
        if (Build.VERSION.SDK_INT >= 26) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(new NotificationChannel("backgroundservices", "Background Services", NotificationManager.IMPORTANCE_MIN));
            builder = new Notification.Builder(this, "backgroundservices");
        }
        String icon = plugin.getTaskerValue(PrefKeys.notificationIcon);
        if (icon != null && !icon.isEmpty()) builder.setLargeIcon(BitmapFactory.decodeFile(icon));
        return builder.setSmallIcon(plugin.getDefaultNotificationIcon()).setOngoing(true)
                .setContentTitle(plugin.getNotificationValue(PrefKeys.notificationTitle, plugin.getDefaultNotificationTitle()))
                .setContentText(plugin.getNotificationValue(PrefKeys.notificationText, plugin.getDefaultNotificationText())).build();
    }
}
