/*
 * Base class for the ways a request can reach a device. Subclasses name themselves and override
 * send, calling the base send first so the request records which channel carried it. Shared
 * helpers parse a raw reply into a Response and pass it to a callback.
 */
package com.fenvolia.autoremote.communication;

import callbacks.ResultCallback;

import android.content.Context;

import com.fenvolia.autoremote.device.Device;

import org.json.JSONException;

public abstract class CommunicationChannel {
	protected Context context;

	public CommunicationChannel(Context context) {
		this.context = context;
	}

	public boolean canSendResponse() {
		return true;
	}

	protected void deliverResponse(Request request,
			Response response, ResultCallback responseCallback) {
		try {
			// An error on a valid communication is rewrapped as the request's own error response,
			// while other responses pass through unchanged. A JSONException raised here becomes an
			// error response carrying its message.
			if(response.hasError() && response.isValidCommunication())
				responseCallback.run(request.getResponseError(response.getResponseError()));
			else
				responseCallback.run(response);
		} catch (JSONException e) {
			responseCallback.run(request.getResponseError(e.getMessage()));
		}
	}

	public abstract String getChannelName();

	protected Response parseResponse(String result) {
		return ResponseFactory.parseResponse(this.context, result);
	}

	public void send(Request r, Device device, ResultCallback callback) {
		r.setVia(getChannelName());
	}

	@Override
	public String toString() {
		return getChannelName();
	}
}
