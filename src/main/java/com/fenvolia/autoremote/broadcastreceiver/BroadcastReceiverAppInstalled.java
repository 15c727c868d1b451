/*
 * Replaces the inherited query receiver's handling with a registration check: onReceive records
 * whether the broadcast was boot completion and passes that flag to AutoRemoteHelper from inside a
 * BackgroundTask.
 */
package com.fenvolia.autoremote.broadcastreceiver;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.autoremote.AutoRemoteHelper;
import com.fenvolia.common.BackgroundTask;

public class BroadcastReceiverAppInstalled  extends BroadcastReceiverQuery{
	@Override
	public void onReceive(final Context context, Intent intent) {
		final boolean bootCompleted = intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED);
		new BackgroundTask(){

			@Override
			protected void doWork() {
				AutoRemoteHelper.startRegistrationIfNeeded(context, bootCompleted);
			}
			
		};
		
	}

}
