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
            // Runs inline only when immediate is set and Util.n1() holds; otherwise it is queued
            // on the handler.
            if (!isImmediate() || !Util.n1()) {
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
        // Binds to the current thread's looper when Util.n1() holds, and to the main looper
        // otherwise.
        if (Util.n1())
            handler = new Handler();
        else
            handler = new Handler(Looper.getMainLooper());
    }
}
