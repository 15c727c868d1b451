/*
 * Base for requests that are sent to a device over a channel and, on the receiving side, executed
 * to produce a typed response. It adds a time-to-live and a collapse key to the shared
 * communication data. These are read from and written to JSON under "ttl" and "collapseKey", and
 * subclasses reach that code through super before handling their own keys.
 */
package com.fenvolia.autoremote.communication;

import callbacks.ResultCallback;

import android.content.Context;

import com.fenvolia.autoremote.device.Device;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Request<TResponse extends Response> extends Communication {

    private int timeToLive;
    private String collapseKey;

    public Request(Context context) {
        super(context);
    }

    public Request(Context context, JSONObject json) {
        super(context, json);
    }

    public Request(Context context, String jsonString) {
        super(context, jsonString);
    }

    public Request(Context context, int timeToLive, String collapseKey) {
        super(context);
        this.timeToLive = timeToLive;
        this.collapseKey = collapseKey;
    }

    /**
     * Sending is delegated entirely to the channel, which receives this request, the target device
     * and the callback.
     */
    public void doRequest(Device device, CommunicationChannel channel, ResultCallback callback) {
        channel.send(this, device, callback);
    }

    public abstract TResponse executeRequest();

    public abstract TResponse getEmptyResponse();

    @Override
    protected void fillCommunication(JSONObject objectFromMap) throws JSONException {
        setTimeToLive(getInt(objectFromMap, "ttl"));
        setCollapseKey(get(objectFromMap, "collapseKey"));
    }

    @Override
    protected void fillJsonFields(JSONObject objectFromMap) throws JSONException {
        objectFromMap.put("ttl", getTimeToLive());
        objectFromMap.put("collapseKey", getCollapseKey());
    }

    public boolean isMessage(){
        return false;
    }

    public String getCollapseKey() {
        return collapseKey;
    }

    public void setCollapseKey(String collapseKey) {
        this.collapseKey = collapseKey;
    }

    /**
     * Error responses start from the subclass's empty response, so they carry the right response
     * type with the error text set on it.
     */
    public TResponse getResponseError(String error){
        TResponse response = getEmptyResponse();
        response.setResponseError(error);
        return response;
    }

    public int getTimeToLive() {
        return timeToLive;
    }

    public void setTimeToLive(int timeToLive) {
        this.timeToLive = timeToLive;
    }


}
