/*
 * Asks the server for messages saved for this device and replays each one locally.
 * executeRequestNoResponse posts "getsavedmessages" with the device's first registration id. The
 * callback parses the reply as a JSON array and passes each element, as a Message, to
 * sendWithLicenseCheck on a MyselfDevice.
 */
package com.fenvolia.autoremote.communication;

import callbacks.ResultCallback;

import android.content.Context;

import com.fenvolia.autoremote.AutoRemoteHelper;
import com.fenvolia.autoremote.device.MyselfDevice;
import com.fenvolia.common.web.HttpResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestFetchLongMessage extends RequestGCMNoResponse {
    public RequestFetchLongMessage(Context context) {
        super(context);
    }

    public RequestFetchLongMessage(Context context, JSONObject json) {
        super(context, json);
    }

    public RequestFetchLongMessage(Context context, String jsonString) {
        super(context, jsonString);
    }

    @Override
    public String getRequestName() {
        return "Fetch Long Message";
    }

    @Override
    public String getCommunicationType() {
        // This request reports no communication type.
        return null;
    }

    @Override
    protected void executeRequestNoResponse() {
        AutoRemoteHelper.postToServer(context, "getsavedmessages", AutoRemoteHelper.ensureFirstRegId(context), new ResultCallback() {

            @Override
            public void run(Object result) {
                onFetchResult((HttpResult) result);
            }

            public void onFetchResult(HttpResult result) {
                // A missing result or a missing result body ends quietly, with no messages sent.
                if (result == null) return;
                String resultString = result.getResult();
                if(resultString == null) return;
                // A JSON error, such as a reply that is not an array, goes to handleSendError.
                // Messages sent before a bad element stay sent, and the rest are skipped.
                try {
                    MyselfDevice myselfDevice =  new MyselfDevice(context);
                    JSONArray allMessagesJson = new JSONArray(resultString);
                    for (int i = 0; i < allMessagesJson.length(); i++) {
                        JSONObject nextMessageJson = allMessagesJson.getJSONObject(i);
                        myselfDevice.sendWithLicenseCheck(new Message(context, nextMessageJson));
                    }
                } catch (JSONException e) {
                    AutoRemoteHelper.handleSendError(context, e);
                }
            }
        });

    }
}
