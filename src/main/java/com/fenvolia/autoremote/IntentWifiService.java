/*
 * Tasker background action that runs an HTTP server so the app can receive messages over Wifi.
 * fire and fireWhenAlreadyRunning both call startServer, which creates one AutoRemoteHttpServer on
 * the primary port and keeps it in a static field; the destroy action stops that server and clears
 * the field. The remaining overrides supply the notification text, title and icon, the config
 * activity, the long-running service class and the Wifi log target.
 */
package com.fenvolia.autoremote;

import callbacks.ResultCallback;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.autoremote.activity.ActivityConfigWifiService;
import com.fenvolia.autoremote.httpserver.AutoRemoteHttpServer;
import fi.iki.elonen.NanoHTTPD;
import com.fenvolia.autoremote.service.ServiceBackgroundTaskerActionAutoRemoteWifi;
import com.fenvolia.common.tasker.ActionFireResult;
import com.fenvolia.common.tasker.IntentBackgroundServiceBase;

import java.io.IOException;

public class IntentWifiService extends IntentBackgroundServiceBase {

    /**
     * Static, so every instance, including the one whose destroy action runs, sees the same
     * server.
     */
    private static NanoHTTPD server;

    public IntentWifiService(Context context) {
        super(context);
    }

    public IntentWifiService(Context context, Intent intent) {
        super(context, intent);
    }

    static NanoHTTPD getServer() {
        return server;
    }

    static void setServer(NanoHTTPD server) {
        IntentWifiService.server = server;
    }

    @Override
    public void fire(ResultCallback<ActionFireResult> callbackFireResult) {
        startServer();
        // Success is reported right after startServer returns, even when the start failed and went
        // to handleSendError instead.
        callbackFireResult.run(new ActionFireResult(true));
    }

    @Override
    public void fireWhenAlreadyRunning(ResultCallback<ActionFireResult> callbackFireResult) {
        // A repeat fire only makes sure a server is running; an existing one is kept as it is.
        startServer();

    }

    @Override
    protected Class getConfigActivity() {
        return ActivityConfigWifiService.class;
    }

    @Override
    protected String getDefaultNotificationText() {
        return "Can receive messages via Wifi";
    }

    @Override
    protected String getDefaultNotificationTitle() {
        return "AutoRemote Wifi Service";
    }

    @Override
    protected int getDefaultNotificationIcon() {
        return R.drawable.device_access_network_wifi;
    }

    @Override
    public ResultCallback<ResultCallback<ActionFireResult>> getDestroyAction() {
        return new ResultCallback<ResultCallback<ActionFireResult>>() {
            @Override
            public void run(ResultCallback<ActionFireResult> callback) {
                // After the first destroy the field is null, so a later destroy skips the stop;
                // the callback reports success either way.
                if (getServer() != null) {
                    getServer().stop();
                    setServer(null);
                }
                callback.run(new ActionFireResult(true));
            }
        };
    }

    @Override
    public Class getLongRunningServiceClass() {
        return ServiceBackgroundTaskerActionAutoRemoteWifi.class;
    }

    @Override
    protected String getNotifierAction() {
        return "com.example.autoremote.action.WIFI_SERVICE_STATUS_CHANGED";
    }

    @Override
    public String getServiceName() {
        return "Wifi Service";
    }

    @Override
    protected void insertLogBackgroundService(String msg) {
        AutoRemoteHelper.logWifi(context, msg);
    }

    public void startServer() {
        // Only the first call creates a server. A failed start() clears the field, so a later call
        // tries again; otherwise it stays until the destroy action clears it.
        if (server == null) {
            // Listens on AppConstants.PORT_PRIMARY, which is 1817.
            server = new AutoRemoteHttpServer(context, AppConstants.PORT_PRIMARY);
            try {
                server.start();
            } catch (IOException e) {
                server = null;
                // The IOException, for example when the port is already bound, is passed on to
                // handleSendError.
                AutoRemoteHelper.handleSendError(context, e);
            }
        }
    }
}
