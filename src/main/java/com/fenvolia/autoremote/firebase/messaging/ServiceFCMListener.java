package com.fenvolia.autoremote.firebase.messaging;

import R6.y_2;

import android.content.Intent;

import app.rx.RxUtils;

import com.birbit.android.jobqueue.JobManager;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.fenvolia.common.AppContextProvider;

import h5.d_2;

import java.util.Map;

import app.push.PushRegistry;
import app.push.SendTokenJob;

public final class ServiceFCMListener extends FirebaseMessagingService {
    private static final y_2 enqueueTokenJob(String token) {
        JobManager jobManager = AppContextProvider.getJobManager();
        if (jobManager != null) {
            jobManager.addJobInBackground(new SendTokenJob(token));
        }
        return y_2.a;
    }

    @Override
    public void g(d_2 message) {
        if (message.c() == null) {
            return;
        }

        Map<String, String> data = message.b();

        if (data == null) {
            return;
        }

        // Copy the message data into intent extras for the push handler
        Intent  intent = new Intent();

        for (Map.Entry<String, String> entry : data.entrySet()) {
            intent.putExtra((String) entry.getKey(), (String) entry.getValue());
        }

        PushRegistry.getInstance().handleIntent(this, intent);
    }

    @Override
    public void i(String token) {
        RxUtils.doInBackground(() -> enqueueTokenJob(token));
    }
}
