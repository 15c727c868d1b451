/*
 * Base for replies that travel back to the requesting device. sendResponseBackToSender is fixed to
 * true, and subclasses supply what handleResponse does with the data.
 */
package com.fenvolia.autoremote.communication;

import android.content.Context;

import org.json.JSONObject;

public abstract class ResponseGCMWithAction extends ResponseGCM {
    @Override
    public boolean sendResponseBackToSender() {
        return true;
    }

    public ResponseGCMWithAction(Context context, String responseString) {
        super(context, responseString);
    }

    public ResponseGCMWithAction(Context context, JSONObject json) {
        super(context, json);
    }

    public ResponseGCMWithAction(Context context, RequestGCM request) {
        super(context, request);
    }
}
