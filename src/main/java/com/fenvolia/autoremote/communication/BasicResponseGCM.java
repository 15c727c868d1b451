/*
 * The GCM counterpart of a basic text reply: it carries the text in the "result" field under the
 * type "ResponseBasic", reports "No Action" as its response name, does nothing when handled and
 * does not ask to be sent back to the sender.
 */
package com.fenvolia.autoremote.communication;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class BasicResponseGCM extends ResponseGCM{
	
	private String responseText;
	
	
	
	@Override
	public boolean sendResponseBackToSender() {
		return false;
	}

	public String getResponseText() {
		return responseText;
	}

	public void setResponseText(String responseText) {
		this.responseText = responseText;
	}

	public BasicResponseGCM(Context context, String json) {
		super(context, json);
	}

	public BasicResponseGCM(Context context, Request request) {
		super(context, request);
	}

	public BasicResponseGCM(Context context, Request request, String responseText) {
		// Delegates to the request-based constructor, then stores the text.
		this(context,request);
		setResponseText(responseText);
	}
	
	public BasicResponseGCM(Context context, JSONObject json) {
		super(context,json);
	}
	
	
	
	
	@Override
	protected void fillCommunication(JSONObject response) throws JSONException {
		super.fillCommunication(response);
		setResponseText(response.getString("result"));
	}

	@Override
	protected void fillJsonFields(JSONObject response) throws JSONException {
		super.fillJsonFields(response);
		response.put("result", getResponseText());
	}

	@Override
	public String getCommunicationType() {
		return "ResponseBasic";
	}

	@Override
	public String getResponseName() {
		return "No Action";
	}

	@Override
	public void handleResponse() {
		
	}

}
