/*
 * Turns reply JSON into the matching Response subclass by its communication type. The type is
 * compared case-sensitively, so "responsebasic" and "ResponseBasic" produce different classes. An
 * unrecognised type gives null.
 */
package com.fenvolia.autoremote.communication;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResponseFactory {
	public static Response parseResponse(Context context, String result) {
		try {
			JSONObject json = new JSONObject(result);
			String communicationType = Communication.getCommunicationType(json);
			if ("responsebasic".equals(communicationType)) {
				return new BasicResponse(context, json);
			} else if ("ResponseBasic".equals(communicationType)) {
				return new BasicResponseGCM(context, json);
			} else if ("responsegetallids".equals(communicationType)) {
				return new ResponseGetAllRegIds(context, json);
			} else if ("ResponseNoAction".equals(communicationType)) {
				return new ResponseGCMNoAction(context, json);
			} else if ("ResponseGetRegistration".equals(communicationType)) {
				return new ResponseGetRegistration(context, json);
			} else if ("ResponseVersion".equals(communicationType)) {
				return new ResponseVersion(context, json);
			} 
		}
		catch(JSONException ex) {
			// Malformed JSON becomes a basic response carrying the parse message, so callers get
			// an error response rather than an exception.
			return new BasicResponse(context).setResponseError("Error doing request: " + ex.getMessage());
		}	
		
		return null;		
	}
}
