/*
 * Asks a device for its device registrations. Executing it only creates a ResponseGetAllRegIds for
 * this request. That response fills in the device list when it is serialized, and it stores the
 * list when handleResponse runs.
 */
package com.fenvolia.autoremote.communication;

import android.content.Context;

import org.json.JSONObject;

public class RequestGetAllRegIds extends RequestGCM<ResponseGetAllRegIds> {
    public RequestGetAllRegIds(Context context, String requestString) {
        super(context, requestString);
    }

    public RequestGetAllRegIds(Context context, JSONObject json) {
        super(context, json);
    }

    public RequestGetAllRegIds(Context context) {
        super(context);
    }

    @Override
    public ResponseGetAllRegIds executeRequest() {
        return new ResponseGetAllRegIds(context, this);
    }

    @Override
    public ResponseGetAllRegIds getEmptyResponse() {
        return new ResponseGetAllRegIds(context, this);
    }

    @Override
    public String getCommunicationType() {
        return "requestgetallids";
    }

    @Override
    public String getRequestName() {
        return "Get all devices";
    }



}
