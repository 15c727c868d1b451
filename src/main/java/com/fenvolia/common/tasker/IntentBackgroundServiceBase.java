package com.fenvolia.common.tasker;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.common.PrefKeys;

import callbacks.ResultCallback;

/** An action that starts (start checked) or stops a background service running while it is on. */
public abstract class IntentBackgroundServiceBase extends IntentTaskerActionPlugin {

    public IntentBackgroundServiceBase(Context context) {
        super(context);
    }

    public IntentBackgroundServiceBase(Context context, Intent intent) {
        super(context, intent);
    }

    public abstract void fireWhenAlreadyRunning(ResultCallback<ActionFireResult> callback);

    /** Run when the service stops; it reports to the callback it is given. */
    public abstract ResultCallback<ResultCallback<ActionFireResult>> getDestroyAction();

    public abstract String getServiceName();

    protected abstract String getDefaultNotificationText();

    protected abstract String getDefaultNotificationTitle();

    protected abstract int getDefaultNotificationIcon();

    /** Broadcast action sent when the service starts or stops (extra "running"). */
    protected abstract String getNotifierAction();

    protected abstract void insertLogBackgroundService(String text);

    @Override
    protected void addKeysToList() {
        addBooleanKey(PrefKeys.start);
        addBooleanKey(PrefKeys.persistentNotification);
        addStringKey(PrefKeys.notificationTitle);
        addStringKey(PrefKeys.notificationText);
        addStringKey(PrefKeys.notificationIcon);
        addStringKey(PrefKeys.ledColor);
        addStringKey(PrefKeys.ledOn);
        addStringKey(PrefKeys.ledOff);
    }

    public boolean isStart() {
        return getTaskerValue(PrefKeys.start, false);
    }

    String getNotificationValue(int key, String defaultValue) {
        String value = getTaskerValue(key);
        return value == null || value.isEmpty() ? defaultValue : value;
    }

    @Override
    public void setExtraStringBlurb() {
        setExtraStringBlurb((isStart() ? "Start " : "Stop ") + getServiceName());
    }
}
