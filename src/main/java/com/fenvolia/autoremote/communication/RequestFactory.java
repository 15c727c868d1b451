/*
 * Builds incoming Request objects from HTTP sessions or JSON text. createRequest chooses by HTTP
 * method. PUT becomes a file upload, and GET is read from query parameters as a plain message.
 * Other methods have their body parsed and its postData field passed to parseRequest. parseRequest
 * picks a request class by the JSON's communication type, and passes notifications, remote intents
 * and both registration requests to dispatchRequest, which records them as the latest update. JSON
 * errors and unknown types yield null rather than an exception.
 */
package com.fenvolia.autoremote.communication;

import android.content.Context;

import com.fenvolia.autoremote.AutoRemoteHelper;
import com.fenvolia.autoremote.CommunicationLastUpdate;
import fi.iki.elonen.NanoHTTPD;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RequestFactory {

	public static Request createRequest(Context context, NanoHTTPD.IHTTPSession httpSession) {
        NanoHTTPD.Method method = httpSession.getMethod();

        // PUT is checked before parameters are read, so an upload never needs the parameter map.
        if (method.equals(NanoHTTPD.Method.PUT)) {
            return new RequestUploadFile(context, httpSession);
        }

        Map<String, String> args = httpSession.getParms();

        // Without a parameter map no request can be built, so null is returned.
        if (args == null) {
            return null;
        }

        if (!method.equals(NanoHTTPD.Method.GET)) {
            try {
                // parseBody fills the same map with the parsed body, which is where postData is
                // read from. Any exception here is reported and gives null.
                httpSession.parseBody(args);
                return parseRequest(context, (String) args.get("postData"));
            }
            catch (Exception ex) {
                AutoRemoteHelper.handleSendError(context, ex);
                return null;
            }
        }
        String message = (String) args.get("message");
        // A GET without a non-empty message parameter is not a request. The other parameters may
        // be absent, in which case they are passed on as null.
        if (message == null || "".equals(message)) {
            return null;
        }
        String sender = (String) args.get("sender");
        String target = (String) args.get("target");
        String channel = (String) args.get("channel");
        String password = (String) args.get("password");
        String attachment = (String) args.get("files");
        return new Message(context, message, sender, target, channel, password, attachment);
	}

    public static Request parseRequest(Context context, String result) {
        JSONObject json = null;
        try {
            json = new JSONObject(result);
            String communicationType = Communication.getCommunicationType(json);
            // Type names are matched case-sensitively and in mixed styles, for example
            // "requestintent" beside "RequestVersion", so a new type must match exactly the string
            // getCommunicationType returns.
            if ("Message".equals(communicationType)) {
                return new Message(context, json);
            }
            if ("Notification".equals(communicationType)) {
                Notification notification = new Notification(context, json);
                dispatchRequest(context, notification);
                return notification;
            } else if ("requestgetallids".equals(communicationType)) {
                return new RequestGetAllRegIds(context, json);
            } else if ("requestintent".equals(communicationType)) {
                RequestRemoteIntent intent = new RequestRemoteIntent(context, json);
                dispatchRequest(context, intent);
                return intent;
            } else if ("RequestSendRegistration".equals(communicationType)) {
                RequestSendRegistration request = new RequestSendRegistration(context, json);
                dispatchRequest(context, request);
                return request;
            } else if ("RequestSendRegistrations".equals(communicationType)) {
                RequestSendRegistrations request = new RequestSendRegistrations(context, json);
                dispatchRequest(context, request);
                return request;
            } else if ("RequestGetRegistration".equals(communicationType)) {
                return new RequestGetRegistration(context, json);
            } else if ("RequestVersion".equals(communicationType)) {
                return new RequestVersion(context, json);
            } else if ("RequestUpdatePlugin".equals(communicationType)) {
                return new RequestUpdateEventGhostPlugin(context, json);
            } else if ("RequestGetLaterURLs".equals(communicationType)) {
                return new RequestGetLaterURLs(context, json);
            } else if ("RequestReturnLaterURLs".equals(communicationType)) {
                return new RequestReturnLaterURLs(context, json);
            }
        }
        catch (JSONException ex) {
            // Bad JSON is reported through the helper and falls through to return null, the same
            // result as an unknown type.
            AutoRemoteHelper.handleSendError(context, ex);
        }
        return null;
    }

    public static void dispatchRequest(Context c, Request request) {
        CommunicationLastUpdate.updateLastUpdate(c, request);
    }
}
