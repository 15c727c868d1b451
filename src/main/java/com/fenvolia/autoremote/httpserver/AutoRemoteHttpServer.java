package com.fenvolia.autoremote.httpserver;

import android.content.Context;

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
    public NanoHTTPD.Response j(NanoHTTPD.i_2 session) {

        try {
            Request request = RequestFactory.createRequest(context, session);
            if (request != null) {
                request.setVia("wifi");

                if (!request.isMessage())
                    AutoRemoteHelper.logReceived(context, request);

                return new NanoHTTPD.Response(request.executeRequest().toString());
            } else {
                return new NanoHTTPD.Response("Bad Request");
            }
        } catch (Exception e) {
            return new NanoHTTPD.Response("Error: " + e.toString());
        }
    }
}
