/*
 * Sends one request to one device through a chosen channel on a new background thread, and handles
 * the reply on the main thread. sendInBackground starts a SendThread, which calls the channel's
 * send with a callback. That callback posts a runnable to the main thread. The runnable logs the
 * outcome through handleResult, passes failures to the caller's callback and then lets the
 * response run its own handling. The context and device given to the constructor are shared by
 * every send through this sender.
 */
package com.fenvolia.autoremote.communication;

import callbacks.ResultCallback;

import android.content.Context;

import com.fenvolia.autoremote.AutoRemoteHelper;
import com.fenvolia.autoremote.device.Device;
import com.fenvolia.common.MainThreadPoster;

public class CommunicationSender {
    private Context context;
    private Device device;

    public CommunicationSender(Context context, Device device) {
        this.context = context;
        this.device = device;
    }

    /**
     * Returns true on success and false on error. A successful response that asks to go back to
     * its sender, on a channel that can carry it, is logged as received. Other successes are
     * logged as sent and unlock the device's send-message achievement. On error, the
     * willAlwaysReturnResponse flag picks the logged result: false when set, null otherwise.
     */
    public boolean handleResult(Request request, Response response, CommunicationChannel channel, boolean willAlwaysReturnResponse) {
        if (!response.hasError()) {
            if (response.sendResponseBackToSender() && channel.canSendResponse()) {
                AutoRemoteHelper.logReceivedFrom(this.context, response, this.device);
                return true;
            }
            AutoRemoteHelper.logOutResult(this.context, request.getDescription() + " sent successfully to " + this.device.getName() + " through " + channel.getChannelName(), Boolean.valueOf(true));
            this.device.unlockSendMessageAchievement();
            return true;
        }
        AutoRemoteHelper.logOutResult(this.context, "Error sending " + request.getDescription() + " to " + this.device.getName() + ": " + response.getResponseError(), willAlwaysReturnResponse ? Boolean.valueOf(false) : null);
        return false;
    }

    class SendThread extends Thread {
        final CommunicationSender sender;
        final CommunicationChannel channel;
        final Request request;
        final boolean showErrors;
        final ResultCallback callback;

        SendThread(CommunicationSender sender, CommunicationChannel channel, Request request, boolean showErrors, ResultCallback callback) {
            this.sender = sender;
            this.channel = channel;
            this.request = request;
            this.showErrors = showErrors;
            this.callback = callback;
        }

        @Override
        public void run() {
            channel.send(request, sender.device, new ResponseCallback());
        }

        class ResponseCallback implements ResultCallback {
            final SendThread sendThread;

            ResponseCallback() {
                this.sendThread = SendThread.this;
            }

            public void onResponse(final Response response) {
                // Channel callbacks can arrive on any thread, so the result is moved to the main
                // thread before logs or the device are touched.
                new MainThreadPoster().post(new ResponseRunnable(this, response));
            }

            public void run(Object item) {
                onResponse((Response) item);
            }

            class ResponseRunnable implements Runnable {
                final ResponseCallback responseCallback;
                final Response response;

                ResponseRunnable(ResponseCallback responseCallback, Response response) {
                    this.responseCallback = responseCallback;
                    this.response = response;
                }

                @Override
                public void run() {
                    SendThread sendThread = this.responseCallback.sendThread;
                    // The caller's callback runs only when handleResult reports failure; a
                    // successful reply does not reach it here.
                    if (!sendThread.sender.handleResult(sendThread.request, this.response, sendThread.channel, sendThread.showErrors)) {
                        ResultCallback callback = sendThread.callback;
                        if (callback != null) {
                            callback.run(this.response);
                        }
                    }
                    // This runs after the outcome is logged, on success and failure alike, so each
                    // reply's own handling happens once on the main thread.
                    this.response.handleResponse();
                }
            }
        }
    }

    public void sendInBackground(CommunicationChannel channel, Request request, ResultCallback callback, boolean showErrors) {
        new SendThread(this, channel, request, showErrors, callback).start();
    }
}
