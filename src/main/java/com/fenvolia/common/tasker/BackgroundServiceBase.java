package com.fenvolia.common.tasker;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.preference.PreferenceManager;

import com.fenvolia.common.PrefKeys;
import com.fenvolia.common.services.ForegroundServiceBase;
import com.fenvolia.common8.NotificationInfo;

import callbacks.ResultCallback;

/**
 * Keeps an IntentBackgroundServiceBase's work running, with the foreground base's persistent
 * notification while the action asks for one; its start/stop state is kept in a preference.
 */
public abstract class BackgroundServiceBase extends ForegroundServiceBase {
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
        super.onStartCommand(intent, flags, startId);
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

    @Override
    public boolean isForegroundOn(Context context) {
        return running != null && running.getTaskerValue(PrefKeys.persistentNotification, true);
    }

    /** The id the foreground base posts under, also before the first start (a stop may come first). */
    @Override
    public String getIdString() {
        return getNotificationIdString();
    }

    @Override
    protected String getNotificationText() {
        return running.getNotificationValue(PrefKeys.notificationText, running.getDefaultNotificationText());
    }

    @Override
    protected String getServiceTitle() {
        return running.getNotificationValue(PrefKeys.notificationTitle, running.getDefaultNotificationTitle());
    }

    @Override
    protected NotificationInfo configureNotification(NotificationInfo notification) {
        return notification.setStatusBarIcon(running.getDefaultNotificationIcon()).setIconUrl(running.getTaskerValue(PrefKeys.notificationIcon));
    }
}
