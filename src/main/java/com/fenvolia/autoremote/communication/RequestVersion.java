/*
 * Asks a device for its version information. Executing it does no local work and returns a new
 * ResponseVersion bound to this request, so the reply's contents come from that response class.
 */
package com.fenvolia.autoremote.communication;

import android.content.Context;

import org.json.JSONObject;

public class RequestVersion extends RequestGCM<ResponseVersion> {
    /**
     * Passes the type code and sender id straight to the RequestGCM constructor.
     */
    public RequestVersion(Context context, int byType, String senderId) {
        super(context, byType, senderId);
    }

    public RequestVersion(Context context, String requestString) {
        super(context, requestString);
    }

    public RequestVersion(Context context, JSONObject json) {
        super(context, json);
    }

    public RequestVersion(Context context) {
        super(context);
    }

    @Override
    public ResponseVersion executeRequest() {
        return getEmptyResponse();
    }

    @Override
    public ResponseVersion getEmptyResponse() {
        return new ResponseVersion(context, this);
    }

    @Override
    public String getCommunicationType() {
        return "RequestVersion";
    }



    @Override
    public String getRequestName() {
        return "Version";
    }


}
