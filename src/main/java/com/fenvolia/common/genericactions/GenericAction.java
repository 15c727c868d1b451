package com.fenvolia.common.genericactions;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

/**
 * An action that a notification carries and runs when tapped: it travels serialized in the
 * PendingIntent and GenericAction.Receiver runs it.
 */
public abstract class GenericAction implements Serializable {
    private static final String EXTRA_ACTION = "genericaction";

    public abstract void execute(Context context);

    public PendingIntent getPendingIntent(Context context, int requestCode) {
        Intent intent = new Intent(context, Receiver.class).putExtra(EXTRA_ACTION, this);
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static final class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            GenericAction action = (GenericAction) intent.getSerializableExtra(EXTRA_ACTION);
            if (action != null) action.execute(context);
        }
    }
}
