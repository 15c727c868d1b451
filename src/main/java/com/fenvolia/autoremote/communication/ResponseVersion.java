/*
 * Reply carrying an app version name, read from and written to the "version" JSON field. When no
 * version is set, the getter falls back to this app's own package version name and caches it, so a
 * reply built from a request reports the local version. Handling the reply gives the version to
 * the device found for the sender.
 */
package com.fenvolia.autoremote.communication;

import android.content.Context;

import com.fenvolia.autoremote.AutoRemoteHelper;
import com.fenvolia.autoremote.device.DeviceFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseVersion extends ResponseGCM {
	public ResponseVersion(Context context, RequestGCM requestGCM) {
		super(context, requestGCM);
	}

	public ResponseVersion(Context context, JSONObject json) {
		super(context, json);
	}

	public ResponseVersion(Context context, String error) {
		super(context, error);
	}

	@Override
	protected void fillCommunication(JSONObject json) throws JSONException {
		super.fillCommunication(json);
		// optString gives an empty string for a missing field, not null, so the getter's local
		// fallback is not used for parsed replies.
		setVersion(json.optString("version"));
	}

	@Override
	protected void fillJsonFields(JSONObject json) throws JSONException {
		super.fillJsonFields(json);
		json.put("version", getVersion());
	}

	@Override
	public String getCommunicationType() {
		return "ResponseVersion";
	}

	@Override
	public String getResponseName() {
		return "Version";
	}
	
	private String version;

	public String getVersion() {
		if (this.version == null) {
	        try {
	            this.version = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionName;
	        } catch (Exception e) {
	            // If the package lookup fails the error is reported and null is returned; the next
	            // call tries the lookup again.
	            AutoRemoteHelper.handleSendError(this.context, e);
	        }
		}
        return this.version;
	}

	@Override
	public void handleResponse() {
		DeviceFactory.getDevice(this.context, getSender()).handleVersion(this);
	}


	@Override
	public boolean sendResponseBackToSender() {
		// True makes CommunicationSender log this reply as received from the device instead of as
		// a plain send success, when the channel can carry replies.
		return true;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
