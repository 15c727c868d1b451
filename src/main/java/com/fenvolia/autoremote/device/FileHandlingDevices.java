/*
 * Sends a list of file paths through a chain of file-capable devices, trying each handler in list
 * order and moving to the next only when the current one reports an error. sendFiles copies this
 * list into a working list, then sendFromHandler takes the first handler off that copy and gives
 * it the files. The handler's error callback either starts the next attempt or, once the copy is
 * empty, passes the error to the caller. The success callback goes straight to each handler.
 */
package com.fenvolia.autoremote.device;

import callbacks.ResultCallback;

import android.content.Context;

import com.fenvolia.autoremote.R;
import com.fenvolia.common.Util;

import java.util.ArrayList;

public class FileHandlingDevices extends ArrayList<FileSendingDevice> {
    public void sendFiles(final Context context, final Device device, final ArrayList<String> files,final ResultCallback callback, final ResultCallback errorCallback) {
        // Working copy that remove(0) shrinks, so this list keeps all its handlers and each
        // sendFiles call starts from the full set.
        FileHandlingDevices remainingHandlers = new FileHandlingDevices();
        remainingHandlers.addAll(this);
        if(remainingHandlers.size() > 0) {
            sendFromHandler(context, device, remainingHandlers, files, callback, errorCallback);
        } else {
            // With no handlers the error callback and a user notification both fire, and the
            // success callback is never called.
            errorCallback.run("There are no devices that receive files available.");
            Util.showNotification(context, R.drawable.ic_folder_image, "Can't send files", "Register a Dropbox or Google Drive device first.");
        }
    }

    // Tries the handlers one after another; only the last handler's error is reported.
    private void sendFromHandler(final Context context, final Device device, final FileHandlingDevices handlingDevices, final ArrayList<String> files,final ResultCallback callback, final ResultCallback errorCallback) {
        // Removing from the shared working copy is what moves the next retry on to the following
        // handler; an empty list here would throw, so callers must pass at least one.
        FileSendingDevice handler = handlingDevices.remove(0);
        handler.getFileValues(files, callback, new ResultCallback() {
            @Override
            public void run(Object error) {
                // Checked after the removal, so zero means the failing handler was the last one;
                // with two handlers, the first failure leaves size 1 and retries, the second
                // leaves 0 and reports.
                if (handlingDevices.size() == 0) {
                    errorCallback.run(error);
                } else {
                    sendThroughChain(FileHandlingDevices.this, context, device, handlingDevices, files, callback, errorCallback);
                }
            }
        });
    }

    /**
     * Static relay that calls sendFromHandler on the given instance, used from inside the
     * anonymous error callback.
     */
    static void sendThroughChain(FileHandlingDevices throughChain, Context context, Device device, FileHandlingDevices handlingDevices, ArrayList<String> files, ResultCallback callback, ResultCallback errorCallback) {
        throughChain.sendFromHandler(context, device, handlingDevices, files, callback, errorCallback);
    }
}
