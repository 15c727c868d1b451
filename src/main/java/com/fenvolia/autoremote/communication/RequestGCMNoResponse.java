/*
 * Adapts RequestGCM for requests whose work yields no reply data. executeRequest runs the subclass
 * hook executeRequestNoResponse and then returns a fresh ResponseGCMNoAction tied to this request.
 */
package com.fenvolia.autoremote.communication;

import android.content.Context;

import org.json.JSONObject;

public abstract class RequestGCMNoResponse extends RequestGCM<ResponseGCMNoAction> {
    public RequestGCMNoResponse(Context context, String requestString) {
        super(context, requestString);
    }

    public RequestGCMNoResponse(Context context, JSONObject json) {
        super(context, json);
    }

    public RequestGCMNoResponse(Context context) {
        super(context);
    }

    @Override
    public ResponseGCMNoAction getEmptyResponse() {
        return new ResponseGCMNoAction(context, this);
    }

    @Override
    public ResponseGCMNoAction executeRequest() {
        executeRequestNoResponse();
        return getEmptyResponse();
    }

    /**
     * Subclasses put their side effects here. Nothing is returned because executeRequest builds
     * the reply itself.
     */
    protected abstract void executeRequestNoResponse();


}
