package com.fenvolia.common.tasker;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** Service form of the query receiver: the answer goes to the host's completion intent. */
public abstract class IntentServiceQuery extends IntentService {
    public IntentServiceQuery() {
        super("IntentServiceQuery");
    }

    protected abstract IntentTaskerPluginFactory<IntentTaskerConditionPlugin> getIntentFactory(Context context);

    @Override
    protected void onHandleIntent(Intent intent) {
        IntentTaskerConditionPlugin plugin = intent == null ? null : getIntentFactory(this).get(intent);
        if (plugin == null) return;
        Bundle vars = BroadcastReceiverQuery.query(plugin);
        ServiceLongRunningTaskerAction.sendCompletion(this, intent, vars != null ? BroadcastReceiverQuery.RESULT_SATISFIED : BroadcastReceiverQuery.RESULT_UNSATISFIED, vars);
    }
}
