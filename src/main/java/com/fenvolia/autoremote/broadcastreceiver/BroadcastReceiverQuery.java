/*
 * Plugs AutoRemote's QueryIntentFactory into the shared tasker query receiver, building a new
 * factory on each call.
 */
package com.fenvolia.autoremote.broadcastreceiver;

import intentfactories.QueryIntentFactory;

import android.content.Context;

public class BroadcastReceiverQuery extends
		com.fenvolia.common.tasker.BroadcastReceiverQuery {

	@Override
	protected QueryIntentFactory getIntentFactory(Context context) {
		return new QueryIntentFactory(context);
	}
}
