/*
 * Requests the receiving device's registration details. Executing it does no local work and
 * returns a new ResponseGetRegistration bound to this request, so any payload comes from that
 * response class.
 */
package com.fenvolia.autoremote.communication;

import android.content.Context;

import org.json.JSONObject;

public class RequestGetRegistration extends RequestGCM<ResponseGetRegistration> {
    public RequestGetRegistration(Context context, String requestString) {
        super(context, requestString);
    }

    public RequestGetRegistration(Context context, JSONObject json) {
        super(context, json);
    }

    public RequestGetRegistration(Context context) {
        super(context);
    }

    /**
     * Builds the same object as getEmptyResponse, since nothing needs computing before the reply.
     */
    @Override
    public ResponseGetRegistration executeRequest() {
        return getEmptyResponse();
    }

    @Override
    public ResponseGetRegistration getEmptyResponse() {
        return new ResponseGetRegistration(context, this);
    }

    @Override
    public String getCommunicationType() {
        return "RequestGetRegistration";
    }

    @Override
    public String getRequestName() {
        return "Get device info";
    }


}
