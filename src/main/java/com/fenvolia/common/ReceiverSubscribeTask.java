/*
 * Future task whose result is the Bundle of a broadcast for one action, with the receiver
 * registered in the task constructor rather than when the getter starts. The receiver reported by
 * Util.listenForBroadcast is stored both on the task and in ReceiverArgs, so the getter's end
 * handling can unregister it. The first delivered Bundle sets the result, and later deliveries are
 * ignored.
 */
package com.fenvolia.common;

import callbacks.ResultCallback;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class ReceiverSubscribeTask extends CallbackFutureTask {
    BroadcastReceiver receiver;
    private boolean subscribed = false;
    /**
     * Static lock shared by every instance; it only serializes the per-instance check and set of
     * subscribed.
     */
    private static final Object lock = new Object();

    public ReceiverSubscribeTask(ReceiverCallback callback) {
        super(callback);
        ReceiverArgs args = (ReceiverArgs) callback.getArgs();
        Util.listenForBroadcast(args.context, args.action, new ResultCallback<BroadcastReceiver>() {
            @Override
            public void run(BroadcastReceiver receiver) {
                // Also stored in the args, because the callback reaches the receiver only through
                // getArgs.
                args.receiver = ReceiverSubscribeTask.this.receiver = receiver;
            }
        }, new ResultCallback<Bundle>() {
            @Override
            public void run(Bundle bundle) {
                synchronized (lock) {
                    // Only the first Bundle becomes the result; the receiver stays registered
                    // until the getter's end handling runs.
                    if (!subscribed) {
                        subscribed = true;
                        callback.setResult(bundle);
                    }
                }
            }
        });
        Log.v("SYNCACTIONS", "Sucbscribed: " + args.action);
    }

    public static class ReceiverArgs extends GetterArguments {
        public Context context;
        public String action;
        BroadcastReceiver receiver;


        public ReceiverArgs(Context context, String action) {
            this.context = context;
            this.action = action;
        }
    }

    public static class ReceiverCallback extends AsyncGetter {

        public ReceiverCallback(ReceiverArgs args) {
            super(args);
        }

        private void unregisterReceiver(Context context) {
            ReceiverArgs args = (ReceiverArgs) getArgs();
            BroadcastReceiver receiver = args.receiver;
            // A receiver not yet reported leaves nothing to unregister, and the flag stays false
            // so a later call still can.
            if (receiver == null)
                return;

            if (unregistered)
                return;

            unregistered = true;

            Util.unregisterReceiverSafe(context, receiver);
        }

        protected void handleEnd(final ReceiverArgs args) {
            // Base end handling runs before the receiver is removed.
            super.doOnEnd(args);
            unregisterReceiver(args.context);
        }

        protected boolean handleStart(ReceiverArgs args) {
            // Registration already happened in the task constructor, so starting only reports
            // success.
            return true;
        }

        private boolean unregistered = false;

        @Override
        protected void doOnEnd(GetterArguments callback) {
            handleEnd((ReceiverArgs) callback);
        }

        @Override
        protected boolean doOnStart(GetterArguments callback) {
            return handleStart((ReceiverArgs) callback);
        }
    }

}
