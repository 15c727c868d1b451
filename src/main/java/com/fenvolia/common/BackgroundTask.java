/*
 * Runs a subclass's doWork on an AsyncTask background thread; construction alone starts it, so
 * callers never call execute themselves.
 */
package com.fenvolia.common;

import android.os.AsyncTask;

public abstract class BackgroundTask extends AsyncTask<Void, Void, Void> {
    protected BackgroundTask() {
        execute();
    }

    protected abstract void doWork();

    @Override
    protected Void doInBackground(Void... params) {
        doWork();
        return null;
    }
}
