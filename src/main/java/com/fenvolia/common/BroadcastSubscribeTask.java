/*
 * Future task whose result is the extras Bundle of a broadcast for one action. doOnStart registers
 * a receiver through Util.listenForBroadcast and keeps the receiver that call reports back. A
 * delivered Bundle first unregisters that receiver and then becomes the result. doOnEnd also
 * unregisters, and the subscribed flag ensures the unregister call happens at most once.
 */
package com.fenvolia.common;

import callbacks.ResultCallback;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class BroadcastSubscribeTask extends CallbackFutureTask {

    public static class SubscribeArgs extends GetterArguments {
        public Context context;
        public String action;

        public SubscribeArgs(Context context, String action) {
            this.context = context;
            this.action = action;
        }
    }

    public static class SubscribeCallback extends AsyncGetter {

        private BroadcastReceiver receiver;

        /**
         * Despite its name, this is set once the receiver has been unregistered; it guards against
         * unregistering twice.
         */
        private boolean subscribed = false;

        public SubscribeCallback(SubscribeArgs args) {
            super(args);
        }

        private void unregisterReceiver(Context context) {
            // If no receiver has been reported yet, there is nothing to undo, and the flag stays
            // false so a later call can still unregister.
            if (receiver == null)
                return;

            if (subscribed)
                return;

            subscribed = true;

            Util.unregisterReceiverSafe(context, receiver);
        }

        protected boolean subscribe(final SubscribeArgs args) {
            Util.listenForBroadcast(args.context, args.action, new ResultCallback<BroadcastReceiver>() {
                @Override
                public void run(BroadcastReceiver registered) {
                    // The registered receiver is stored so it can be unregistered later
                    SubscribeCallback.this.receiver = registered;
                }
            }, new ResultCallback<Bundle>() {
                @Override
                public void run(Bundle bundle) {
                    // The receiver is removed before the result is published to waiting callers.
                    unregisterReceiver(args.context);
                    SubscribeCallback.this.setResult(bundle);
                }
            });
            Log.v("SYNCACTIONS", "Sucbscribed: " + args.action);
            return true;
        }

        protected void handleEnd(final SubscribeArgs args) {
            // Base end handling runs first, then the receiver is removed in case no broadcast ever
            // arrived.
            super.doOnEnd(args);
            unregisterReceiver(args.context);
        }

        @Override
        protected void doOnEnd(GetterArguments callback) {
            handleEnd((SubscribeArgs) callback);
        }

        @Override
        protected boolean doOnStart(GetterArguments callback) {
            return subscribe((SubscribeArgs) callback);
        }
    }

    public BroadcastSubscribeTask(SubscribeCallback callback) {
        super(callback);
    }
}
