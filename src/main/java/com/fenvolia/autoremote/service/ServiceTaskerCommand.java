/*
 * Unbound service that runs a command supplied through an intent as an AutoRemote message. The
 * command and sender extras go into a new intent with a stored password, which is turned into a
 * Message and executed within onStartCommand. The service then stops itself.
 */
package com.fenvolia.autoremote.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.fenvolia.autoremote.R;
import com.fenvolia.autoremote.communication.Message;
import com.fenvolia.common.PreferenceStore;

public class ServiceTaskerCommand extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String command = intent.getStringExtra("command");
            if (command != null) {
                String sender = intent.getStringExtra("sender");

                final Intent intentMessage = new Intent();
                intentMessage.putExtra("message", command);
                intentMessage.putExtra("sender", sender);
                // The password extra comes from a string resource through the preference store, so
                // every command message carries it.
                intentMessage.putExtra("password", PreferenceStore.getStringRes(this, R.string.gcm_dev_key));
                Message message = Message.fromIntent(this, intentMessage);
                message.executeRequest();
            }
        }
        // Runs even when the intent or the command extra is missing, so every start ends the
        // service.
        stopSelf();
        return super.onStartCommand(intent, flags, startId);
    }
}
