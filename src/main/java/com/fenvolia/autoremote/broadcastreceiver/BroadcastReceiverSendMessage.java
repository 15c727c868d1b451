/*
 * Connects the shared tasker fire receiver to AutoRemote's FireIntentFactory, building a fresh
 * factory from the given context each time.
 */
package com.fenvolia.autoremote.broadcastreceiver;

import intentfactories.FireIntentFactory;

import android.content.Context;

import com.fenvolia.common.tasker.BroadcastReceiverFire;

public class BroadcastReceiverSendMessage extends
		BroadcastReceiverFire {

	@Override
	protected FireIntentFactory getIntentFactory(Context context) {
		return new FireIntentFactory(context);
	}
}
