/*
 * Carries an Android Intent to another device and starts it there as an activity. The intent
 * travels in the JSON field intent as an intent-scheme URI string. fillJsonFields writes it,
 * fillCommunication parses it back, and executeRequestNoResponse launches it.
 */
package com.fenvolia.autoremote.communication;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.autoremote.AutoRemoteHelper;

import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestRemoteIntent extends RequestGCMNoResponse {
    private Intent intent;

    public RequestRemoteIntent(Context context, String requestString) {
        super(context, requestString);
    }

    @Override
    protected void fillJsonFields(JSONObject json) throws JSONException {
        super.fillJsonFields(json);
        // getIntent must be non-null here, because toUri is called on it directly.
        json.put("intent", getIntent().toUri(Intent.URI_INTENT_SCHEME));
    }

    @Override
    protected void fillCommunication(JSONObject json) throws JSONException {
        super.fillCommunication(json);
        String intentString = json.getString("intent");
        try {
            setIntent(Intent.parseUri(intentString, Intent.URI_INTENT_SCHEME));
        } catch (URISyntaxException e) {
            // A malformed URI is only logged with a toast; the intent field is left as it was and
            // no exception is raised.
            AutoRemoteHelper.logInWithToast(context, "Invalid Intent: " + intentString);
        }
    }


    public RequestRemoteIntent(Context context, Intent intent) {
        super(context);
        this.intent = intent;
    }

    public RequestRemoteIntent(Context context, JSONObject json) {
        super(context, json);
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    @Override
    public String getCommunicationType() {
        return "requestintent";
    }

    @Override
    public String getRequestName() {
        return "Remote Intent";
    }

    @Override
    protected void executeRequestNoResponse() {
        // Starting an activity from a non-activity Context needs FLAG_ACTIVITY_NEW_TASK. setFlags
        // replaces any flags the intent carried and changes the stored intent itself.
        Intent intentToExecute = getIntent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intentToExecute);
    }
}
