/*
 * Supplies AutoRemote's FireIntentFactory to the shared tasker fire intent service, creating one
 * per call from the given context.
 */
package com.fenvolia.autoremote.broadcastreceiver;

import intentfactories.FireIntentFactory;

import android.content.Context;

public final class IntentServiceFire extends
		com.fenvolia.common.tasker.IntentServiceFire {

	@Override
	protected FireIntentFactory getIntentFactory(Context context) {
		return new FireIntentFactory(context);
	}
}
