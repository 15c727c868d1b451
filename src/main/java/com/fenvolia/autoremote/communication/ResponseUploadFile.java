/*
 * Reply to a file upload that carries the uploaded file's path. The path is copied from the
 * request or read from the "path" JSON field, and is written back under the same key when
 * serialised. Handling it does nothing, so receiving one has no side effects.
 */
package com.fenvolia.autoremote.communication;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseUploadFile extends ResponseGCMWithAction {
	public ResponseUploadFile(Context context, RequestUploadFile request) {
		super(context, request);
		// The path is taken from the request at construction, so the reply reports the file that
		// request named.
		setFilePath(request.getFilePath());
	}

	public ResponseUploadFile(Context context, JSONObject json) {
		super(context, json);
	}

	public ResponseUploadFile(Context context, String error) {
		super(context, error);
	}
	
	//Communication
	@Override
	protected void fillCommunication(JSONObject json) throws JSONException {
		super.fillCommunication(json);
		setFilePath(Communication.get(json, "path"));
	}

	@Override
	protected void fillJsonFields(JSONObject json) throws JSONException {
		super.fillJsonFields(json);
		json.put("path", getFilePath());
	}

	@Override
	public String getCommunicationType() {
		return "ResponseFileUpload";
	}
	
	private String filePath;

	public String getFilePath() {
		return this.filePath;
	}

	@Override
	public String getResponseName() {
		return "file upload";
	}

	@Override
	public void handleResponse() {}

	public void setFilePath(String path) {
		this.filePath = path;
	}
}
