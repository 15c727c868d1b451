/*
 * Carries the URLs stored for later delivery to one device back to that device. Building it with a
 * target device drains the matching entries from LaterUrlStore into the urls list. On arrival the
 * request does nothing, and only the URL list travels in JSON under urls.
 */
package com.fenvolia.autoremote.communication;

import android.content.Context;

import com.fenvolia.autoremote.device.Device;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import laterurl.LaterUrlEntry;
import laterurl.LaterUrlStore;

public class RequestReturnLaterURLs extends RequestGCMNoResponse {

    private ArrayList<String> urls;
    private Device deviceToReplyTo;

    public Device getDeviceToReplyTo() {
        // Falls back lazily to the sender device when no reply target was set, for example after
        // the request is rebuilt from JSON.
        if (deviceToReplyTo == null) deviceToReplyTo = getSenderDevice();
        return deviceToReplyTo;
    }

    public void setDeviceToReplyTo(Device deviceToReplyTo) {
        this.deviceToReplyTo = deviceToReplyTo;
    }

    public RequestReturnLaterURLs(Context context, JSONObject json) {
        super(context, json);
    }

    @Override
    protected void executeRequestNoResponse() {
        //Not executing this
    }

    @Override
    protected void fillJsonFields(JSONObject json) throws JSONException {
        super.fillJsonFields(json);
        JSONArray jsonArray = new JSONArray();
        for (String url : getUrls()) {
            jsonArray.put(url);
        }
        // An empty list is written as an empty array, so the receiver's getJSONArray still finds
        // the key.
        json.put("urls", jsonArray);
    }

    @Override
    protected void fillCommunication(JSONObject json) throws JSONException {
        super.fillCommunication(json);
        // getJSONArray throws JSONException if urls is absent. The values are appended to any URLs
        // already in the list.
        JSONArray jsonArray = json.getJSONArray("urls");
        for (int i = 0; i < jsonArray.length(); i++) {
            String battery = jsonArray.getString(i);
            getUrls().add(battery);
        }
    }

    public ArrayList<String> getUrls() {
        if (urls == null)
            urls = new ArrayList<>();
        return urls;
    }

    public void setUrls(ArrayList<String> batteryInfos) {
        this.urls = batteryInfos;
    }

    @Override
    public String getCommunicationType() {
        return "RequestReturnLaterURLs";
    }

    @Override
    public String getRequestName() {
        return "Return Later URL";
    }


    public RequestReturnLaterURLs(Context context, Device deviceToReplyTo) {
        super(context);
        this.deviceToReplyTo = deviceToReplyTo;
        // Take the stored URLs meant for the target device and remove them from the store
        LaterUrlStore urlStore = LaterUrlStore.getInstance(context);
        for (LaterUrlEntry laterUrlEntry : urlStore.getEntries(context)) {
            // Entries are matched by device id, so several stored entries for the same device all
            // go into this one request and are each removed from the store.
            if (laterUrlEntry.getDevice().getId().equals(this.deviceToReplyTo.getId())) {
                getUrls().add(laterUrlEntry.getUrl());
                urlStore.remove(context, laterUrlEntry);
            }
        }
    }
}
