/*
 * A plain text reply that asks to be sent back to its sender, carrying its text in the "result"
 * JSON field under the type "responsebasic".
 */
package com.fenvolia.autoremote.communication;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class BasicResponse extends Response{
	private String responseText;
	
	
	
	@Override
	public boolean sendResponseBackToSender() {
		return true;
	}

	public String getResponseText() {
		return responseText;
	}

	public void setResponseText(String responseText) {
		this.responseText = responseText;
	}

	public BasicResponse(Context context) {
		super(context);
	}
	
	public BasicResponse(Context context, JSONObject json) {
		super(context,json);
	}
	
	
	public BasicResponse(Context context, String responseText) {
		super(context);
		this.responseText = responseText;
	}




	@Override
	protected void fillCommunication(JSONObject response) throws JSONException {
		super.fillCommunication(response);
		setResponseText(response.getString("result"));
	}

	@Override
	protected void fillJsonFields(JSONObject response) throws JSONException {
		super.fillJsonFields(response);
		// With org.json, putting a null text removes the "result" key.
		response.put("result", getResponseText());
	}

	@Override
	public String getCommunicationType() {
		return "responsebasic";
	}

	@Override
	public void handleResponse() {
		
	}

}
