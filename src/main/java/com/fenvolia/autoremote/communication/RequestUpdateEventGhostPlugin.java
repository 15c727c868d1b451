/*
 * Message that ships the EventGhost plugin file to a remote device. Every construction copies the
 * raw resource eventghostremote into the app's private file egplugin and attaches that file's
 * absolute path with setFiles. If the copy fails, the error is reported and a null path is
 * attached.
 */
package com.fenvolia.autoremote.communication;

import android.content.Context;

import com.fenvolia.autoremote.AutoRemoteHelper;
import com.fenvolia.autoremote.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONObject;

public class RequestUpdateEventGhostPlugin extends Message {
    public RequestUpdateEventGhostPlugin(Context context, JSONObject json) {
        super(context, json);
        setFiles(LoadEventGhostPlugin());
    }

    public RequestUpdateEventGhostPlugin(Context context) {
        this(context, new JSONObject());
    }

    @Override
    public String getCommunicationType() {
        return "RequestUpdatePlugin";
    }

    @Override
    public String getRequestName() {
        return "Update EventGhost Plugin";
    }


    private static final int EOF = -1;

    public String LoadEventGhostPlugin() {
        // Make streams null so they can be closed in finally block.
        InputStream in = null;
        FileOutputStream out = null;

        try {
            in = context.getResources().openRawResource(R.raw.eventghostremote);
            String filePath;
            try {
                // Mode 0 is Context.MODE_PRIVATE, so an existing egplugin file is overwritten on
                // each construction.
                out = context.openFileOutput("egplugin", 0);
                copyLarge(in, out);
                filePath = context.getFileStreamPath("egplugin").getAbsolutePath();

            } catch (IOException e) {
                AutoRemoteHelper.handleSendError(context, e);
                filePath = null;
            }
            return filePath;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                AutoRemoteHelper.handleSendError(context, e);
            }
        }
    }

    /**
     * Copies the whole stream in 4096-byte chunks and returns the number of bytes written. For a
     * 10000-byte resource read in full chunks it writes 4096, 4096, then 1808 and returns 10000.
     * Neither stream is closed here.
     */
    public static long copyLarge(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[4096];
        long count = 0;
        int n = 0;
        while (EOF != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }
}
