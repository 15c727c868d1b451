/*
 * Supplies AutoRemote's QueryIntentFactory to the shared tasker query intent service, creating one
 * per call from the given context.
 */
package com.fenvolia.autoremote.broadcastreceiver;

import intentfactories.QueryIntentFactory;

import android.content.Context;

public final class IntentServiceQuery extends
		com.fenvolia.common.tasker.IntentServiceQuery {

	@Override
	protected QueryIntentFactory getIntentFactory(Context context) {
		return new QueryIntentFactory(context);
	}
}
