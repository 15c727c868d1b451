/*
 * Sends a request to a device over Bluetooth when a helper check on the context and device allows
 * it, and otherwise reports an error response through the callback straight away. The send itself
 * is wrapped in an inner runnable. That runnable builds a chat service and passes the service's
 * reply to the base class's deliverResponse. On SDK 10 and lower the runnable is posted to the
 * main thread; on newer versions it runs on the caller's thread.
 */
package com.fenvolia.autoremote.communication;

import callbacks.ResultCallback;

import android.content.Context;

import com.fenvolia.autoremote.AutoRemoteHelper;
import com.fenvolia.autoremote.BluetoothChatService;
import com.fenvolia.autoremote.device.Device;
import com.fenvolia.common.MainThreadPoster;
import com.fenvolia.common8.AndroidVersion;

public class BluetoothChannel extends CommunicationChannel {
    public BluetoothChannel(Context context) {
        super(context);
    }

    @Override
    public void send(Request request, Device device, ResultCallback callback) {
        // The base send records the channel name on the request before any branch, so both the
        // send and the skip error carry it.
        super.send(request, device, callback);
        if (AutoRemoteHelper.canChangeBtWifiOnDevice(this.context, device)) {
            BluetoothRunnable runnable = new BluetoothRunnable(this, device, request, callback);
            if (AndroidVersion.isSdkAtMost(10)) {
                new MainThreadPoster().post(runnable);
            } else {
                runnable.run();
            }
            return;
        }
        callback.run(request.getResponseError("Skipping Bluetooth because of setting"));
    }

    @Override
    public String getChannelName() {
        return "Bluetooth";
    }

    class BluetoothRunnable implements Runnable {
        final BluetoothChannel channel;
        final Device device;
        final Request request;
        final ResultCallback callback;

        BluetoothRunnable(BluetoothChannel channel, Device device, Request request, ResultCallback callback) {
            this.channel = channel;
            this.device = device;
            this.request = request;
            this.callback = callback;
        }

        private void deliver(Request request, ResultCallback callback, Response response) {
            channel.deliverResponse(request, response, callback);
        }

        @Override
        public void run() {
            BluetoothChatService service = new BluetoothChatService(channel.context);
            Device device = this.device;
            Request request = this.request;
            // The service's result object is cast to Response; deliverResponse then turns an error
            // on a valid communication into the request's own error response.
            service.sendRequest(device, request, object -> deliver(request, callback, (Response) object));
        }
    }
}
