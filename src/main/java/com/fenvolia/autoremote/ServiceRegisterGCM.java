/*
 * Intent service that fetches the push token and passes it to GCMIntentService for registration.
 * It first broadcasts a "can't connect" state, then clears the registration with null, then blocks
 * for the token. Any exception is broadcast with its message.
 */
package com.fenvolia.autoremote;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import app.push.PushRegistry;

public class ServiceRegisterGCM extends IntentService {

    public ServiceRegisterGCM() {
        super("ServiceRegisterGCM");
    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        AutoRemoteHelper.broadcastNewRegIdWithError(this, null, "Can't connect. Please try again later.");

        try {
            GCMIntentService.handleRegistration(this, null);
            // blockingGet waits on the worker thread that IntentService uses for onHandleIntent,
            // so the main thread is not held.
            String regId = (String) PushRegistry.getTokenLazy().blockingGet();
            GCMIntentService.handleRegistration(this, regId);
            Log.v("GCM", "ServiceRegisterGCM: " + regId);
        } catch (Exception e) {
            AutoRemoteHelper.broadcastNewRegIdWithError(this, null, "Can't connect. Please try again later: " + e.getMessage());
        }

    }
}
