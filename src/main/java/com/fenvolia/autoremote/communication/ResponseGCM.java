/*
 * Base for replies to GCM requests. The request-based constructor copies the request's sender onto
 * the reply, and getName reports getResponseName.
 */
package com.fenvolia.autoremote.communication;

import android.content.Context;

import org.json.JSONObject;

public abstract class ResponseGCM extends Response {
    public ResponseGCM(Context context, String responseString) {
        super(context, responseString);
    }

    public ResponseGCM(Context context, Request request) {
        super(context);
        setSender(request.getSender());
    }

    public ResponseGCM(Context context, JSONObject json) {
        super(context, json);
    }

    public abstract String getResponseName();

    @Override
    public String getName() {
        return getResponseName();
    }
}
