/*
 * Receives Firebase Cloud Messaging callbacks. Each data message is copied into an Intent of
 * string extras and passed to the push registry's handler. Each new registration token is queued
 * as a background send job through RxUtils.runAsync rather than directly in the callback.
 */
package com.fenvolia.autoremote.firebase.messaging;

import kotlin.Unit;

import android.content.Intent;

import app.rx.RxUtils;

import com.birbit.android.jobqueue.JobManager;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.fenvolia.common.AppContextProvider;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import app.push.PushRegistry;
import app.push.SendTokenJob;

public final class ServiceFCMListener extends FirebaseMessagingService {
    /**
     * Returns Unit so it can serve as the body of the async lambda; when no job manager is
     * available, nothing is queued.
     */
    private static final Unit enqueueTokenJob(String token) {
        JobManager jobManager = AppContextProvider.getJobManager();
        if (jobManager != null) {
            jobManager.addJobInBackground(new SendTokenJob(token));
        }
        return Unit.INSTANCE;
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // Messages with no sender, or with no data map, are dropped before any intent is built.
        if (message.getFrom() == null) {
            return;
        }

        Map<String, String> data = message.getData();

        if (data == null) {
            return;
        }

        // Copy the message data into intent extras for the push handler
        Intent  intent = new Intent();

        // Each data key becomes an extra name, so the handler reads the fields by their message
        // keys.
        for (Map.Entry<String, String> entry : data.entrySet()) {
            intent.putExtra((String) entry.getKey(), (String) entry.getValue());
        }

        PushRegistry.getService().handleMessage(this, intent);
    }

    @Override
    public void onNewToken(String token) {
        RxUtils.runAsync(() -> enqueueTokenJob(token));
    }
}
