/*
 * Base for replies. It adds an optional error text to the shared Communication JSON handling. It
 * also declares hooks for whether a reply goes back to the sender and what happens when it is
 * handled.
 */
package com.fenvolia.autoremote.communication;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Response extends Communication {

    private String responseError;

    public String getResponseError() {
        return responseError;
    }

    public Response setResponseError(String responseError) {
        this.responseError = responseError;
        return this;
    }

    public Response(Context context, String responseString) {
        super(context, responseString);
    }

    public Response(Context context, JSONObject json) {
        super(context, json);
    }

    public Response(Context context) {
        super(context);
    }

    public abstract boolean sendResponseBackToSender();

    public abstract void handleResponse();

    @Override
    protected void fillJsonFields(JSONObject json) throws JSONException {
        // org.json removes a key whose value is null, so a reply without an error carries no error
        // field and reads back with hasError false.
        json.put("error", getResponseError());
    }

    @Override
    protected void fillCommunication(JSONObject json) throws JSONException {
        if (json.has("error")) {
            setResponseError(json.getString("error"));
        }
    }

    public boolean hasError() {
        // Any non-null text, even an empty string, counts as an error.
        return getResponseError() != null;
    }
}
