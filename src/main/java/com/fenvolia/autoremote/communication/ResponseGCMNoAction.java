/*
 * Reply used when a request has nothing to return. It is never sent back to the sender and does
 * nothing when handled.
 */
package com.fenvolia.autoremote.communication;

import android.content.Context;

import org.json.JSONObject;

public class ResponseGCMNoAction extends ResponseGCM {
    public ResponseGCMNoAction(Context context, String responseString) {
        super(context, responseString);
    }

    public ResponseGCMNoAction(Context context, JSONObject json) {
        super(context, json);
    }

    public ResponseGCMNoAction(Context context, RequestGCM request) {
        super(context, request);
    }

    @Override
    public String getCommunicationType() {
        return "ResponseNoAction";
    }



    @Override
    public void handleResponse() {

    }

    @Override
    public boolean sendResponseBackToSender() {
        return false;
    }

    @Override
    public String getResponseName() {
        return "No Action";
    }
}
