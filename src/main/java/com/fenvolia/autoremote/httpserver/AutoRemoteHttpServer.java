/*
 * Runs an embedded NanoHTTPD server on the given port. It turns each incoming HTTP session into an
 * AutoRemote request, tags the request as received over wifi, executes it, and returns the result
 * as the response text.
 */
package com.fenvolia.autoremote.httpserver;

import android.content.Context;

import fi.iki.elonen.NanoHTTPD;

import com.fenvolia.autoremote.AutoRemoteHelper;
import com.fenvolia.autoremote.communication.Request;
import com.fenvolia.autoremote.communication.RequestFactory;

public class AutoRemoteHttpServer extends NanoHTTPD {
    private Context context;

    public AutoRemoteHttpServer(Context context, int port) {
        super(port);
        this.context = context;
    }

    @Override
    public NanoHTTPD.Response serve(NanoHTTPD.IHTTPSession session) {

        try {
            Request request = RequestFactory.createRequest(context, session);
            if (request != null) {
                request.setVia("wifi");

                // Only requests that are not messages are logged at this point.
                if (!request.isMessage())
                    AutoRemoteHelper.logReceived(context, request);

                return NanoHTTPD.newFixedLengthResponse(request.executeRequest().toString());
            } else {
                // When the factory returns null, the client gets the plain text Bad Request.
                return NanoHTTPD.newFixedLengthResponse("Bad Request");
            }
        } catch (Exception e) {
            // Any exception from parsing or execution is returned to the client as text and does
            // not propagate out of serve.
            return NanoHTTPD.newFixedLengthResponse("Error: " + e.toString());
        }
    }
}
