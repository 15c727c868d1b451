package com.fenvolia.common;

import android.content.Context;

import java.util.ArrayList;

import callbacks.ProgressCallback;
import callbacks.ResultCallback;

/** HostScanner over a port range, reporting progress and, at the end, all hosts found on the main thread. */
public class NetworkScanner extends HostScanner {
    public NetworkScanner(Context context) {
        super(context);
    }

    public void scan(int timeout, boolean stopOnFirst, ProgressCallback<Integer, Integer> onProgress, ResultCallback<ArrayList<Host>> onDone, int portStart, int portEnd) {
        int[] ports = new int[portEnd - portStart + 1];
        for (int i = 0; i < ports.length; i++)
            ports[i] = portStart + i;
        ArrayList<Host> found = new ArrayList<>();
        MainThreadPoster main = new MainThreadPoster();
        scan(ports, timeout, stopOnFirst, (done, max) -> main.post(() -> onProgress.run(done, max)),
                () -> main.post(() -> onDone.run(found)), host -> {
                    synchronized (found) {
                        found.add(host);
                    }
                });
    }
}
