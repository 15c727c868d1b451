/*
 * Long-running Tasker action service for AutoRemote. It supplies the plugin intent factory used to
 * build actions and sends any exception to AutoRemote's send-error handler.
 */
package com.fenvolia.autoremote.service;

import intentfactories.FireIntentFactory;

import android.content.Context;

import com.fenvolia.autoremote.AutoRemoteHelper;
import com.fenvolia.common.tasker.IntentTaskerActionPluginFactory;
import com.fenvolia.common.tasker.ServiceLongRunningTaskerAction;

public class ServiceLongRunningTaskerActionAutoRemote extends ServiceLongRunningTaskerAction {
    @Override
    protected IntentTaskerActionPluginFactory getIntentFactory(Context context) {
        return new FireIntentFactory(context);
    }

    @Override
    protected void notifyException(Exception e) {
        // Uses the context field inherited from the base service.
        AutoRemoteHelper.handleSendError(context, e);
    }
}
