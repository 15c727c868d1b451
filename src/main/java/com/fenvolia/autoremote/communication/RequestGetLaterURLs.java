/*
 * Makes the receiving device send back the URLs it stored for later delivery to the sender.
 * Execution builds a RequestReturnLaterURLs for the sender device and sends it to the device
 * resolved from the sender id. Only the no-action reply is returned.
 */
package com.fenvolia.autoremote.communication;

import android.content.Context;

import com.fenvolia.autoremote.device.DeviceFactory;

import org.json.JSONObject;

public class RequestGetLaterURLs extends RequestGCMNoResponse {
    public RequestGetLaterURLs(Context context, String requestString) {
        super(context, requestString);
    }

    public RequestGetLaterURLs(Context context, JSONObject json) {
        super(context, json);
    }

    public RequestGetLaterURLs(Context context) {
        super(context);
    }

    @Override
    protected void executeRequestNoResponse() {
        RequestReturnLaterURLs request = new RequestReturnLaterURLs(context, getSenderDevice());
        DeviceFactory.getDevice(context, getSender()).sendRequest(request);
    }

    @Override
    public String getCommunicationType() {
        return "RequestGetLaterURLs";
    }

    @Override
    public String getRequestName() {
        return "Get later URLs";
    }

}
