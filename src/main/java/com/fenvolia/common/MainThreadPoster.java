package com.fenvolia.common;

import android.os.Handler;
import android.os.Looper;

public class MainThreadPoster {
    private Handler handler;
    private boolean immediate;

    public boolean isImmediate() {
        return this.immediate;
    }

    public void post(Runnable runnable) {
        if (handler != null) {
            // Runs inline only when immediate is set and Util.isUiThread() holds; otherwise it is queued
            // on the handler.
            if (!isImmediate() || !Util.isUiThread()) {
                handler.post(runnable);
            } else {
                runnable.run();
            }
        } else {
            runnable.run();
        }
    }

    public MainThreadPoster setImmediate(boolean immediate) {
        this.immediate = immediate;
        return this;
    }

    public MainThreadPoster() {
        // Binds to the current thread's looper when Util.isUiThread() holds, and to the main looper
        // otherwise.
        if (Util.isUiThread())
            handler = new Handler();
        else
            handler = new Handler(Looper.getMainLooper());
    }
}
