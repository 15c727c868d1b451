/*
 * Adds a password and a logging flag to requests of this kind. It also offers a helper that turns
 * an intent's extras into the JSON the request constructors accept. The password is read and
 * written after the ttl and collapse key handled by Request.
 */
package com.fenvolia.autoremote.communication;

import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;

import com.fenvolia.autoremote.AutoRemoteHelper;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RequestGCM<T extends Response> extends Request<T>{
    private String password;
    /**
     * Logging is on unless doLogs(false) is called. The flag is not written to or read from JSON.
     */
    private boolean doLogs = true;

    public RequestGCM(Context context, String jsonString) {
        super(context, jsonString);
    }

    public RequestGCM(Context context, JSONObject json) {
        super(context, json);
    }

    public RequestGCM(Context context) {
        super(context);
    }

    public RequestGCM(Context context, int timeToLive, String collapseKey) {
        super(context, timeToLive, collapseKey);
    }

    public String getPassword() {
        return password;
    }

    public RequestGCM<T> setPassword(String password) {
        this.password = password;
        return this;
    }

    public abstract String getRequestName();

    @Override
    protected void fillCommunication(JSONObject objectFromMap) throws JSONException {
        super.fillCommunication(objectFromMap);
        setPassword(get(objectFromMap, "password"));
    }

    @Override
    protected void fillJsonFields(JSONObject objectFromMap) throws JSONException {
        super.fillJsonFields(objectFromMap);
        objectFromMap.put("password", getPassword());
    }

    @Override
    public String getName() {
        return getRequestName();
    }

    public void doLogs(boolean doLogs) {
        this.doLogs = doLogs;
    }

    public boolean getDoLogs() {
        return doLogs;
    }

    /**
     * Copies each extra under its own key using getStringExtra, which gives null for an extra that
     * is not a String. put with null drops the key, so only String extras appear. An intent with
     * no extras gives an empty object.
     */
    public static JSONObject getJSONObjectFromIntent(Context context, Intent intent) {

        JSONObject defaultJsonFromIntent = new JSONObject();

        BaseBundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {

                try {
                    defaultJsonFromIntent.put(key, intent.getStringExtra(key));
                } catch (JSONException e) {
                    AutoRemoteHelper.handleSendError(context, e);
                }
            }
        }
        return defaultJsonFromIntent;
    }

}
