/*
 * Sends a request by posting it as a "request" form field to the helper's "sendrequest" endpoint
 * for the device, and turns the HTTP reply into a response for the callback.
 */
package com.fenvolia.autoremote.communication;

import callbacks.ResultCallback;

import android.content.Context;

import com.fenvolia.autoremote.AutoRemoteHelper;
import com.fenvolia.autoremote.device.Device;
import com.fenvolia.common.web.HttpResult;

import org.apache.http.message.BasicNameValuePair;

public class GcmChannel extends CommunicationChannel {
	public GcmChannel(Context context) {
		super(context);
	}

	@Override
	public boolean canSendResponse() {
		return false;
	}

	@Override
	public String getChannelName() {
		return "GCM";
	}

	@Override
	public void send(Request request, Device device, ResultCallback callback) {
		super.send(request, device, callback);
		AutoRemoteHelper.postToDevice(this.context, "sendrequest", device, new ResultCallback() {

			public void onResult(HttpResult result) {
				String responseString = result.getResult();
				// Only a body exactly equal to "OK" counts as success and yields the request's
				// empty response. A null or any other body becomes an error response carrying that
				// body.
				Response response = (responseString != null && responseString.equals("OK")) ? request.getEmptyResponse() : request.getResponseError(result.getResult());
				deliverResponse(request, response, callback);
			}

			@Override
			public void run(Object item) {
				onResult((HttpResult) item);
			}
		}, new BasicNameValuePair("request", request.toString()));
	}
}
