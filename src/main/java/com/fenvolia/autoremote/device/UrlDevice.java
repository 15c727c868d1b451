/*
 * A device that sends only through an SshChannel, replacing the inherited channels instead of
 * adding to them. It wraps text read from an Intent as the URL prefix followed by the quoted
 * message.
 */
package com.fenvolia.autoremote.device;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.autoremote.R;
import com.fenvolia.autoremote.communication.CommunicationList;
import com.fenvolia.autoremote.communication.Message;
import com.fenvolia.autoremote.communication.SshChannel;

public class UrlDevice extends Device {

	public UrlDevice(Context context) {
		super(context);
	}


	@Override
	protected void addRequestChannels(CommunicationList commList) {
// super is not called, so the SSH channel is the only one.
commList.add(new SshChannel(context, false, false));
	}


	@Override
	protected String getMessageFromIntent(Intent data) {
		String message = super.getMessageFromIntent(data);
		// With prefix p and message m, the result is p "m".
		return getUrlPrefix()+" \""+message+"\"";
	}


	@Override
	protected void sendMessageSpecific(Message message) {
		sendRequest(message);
	}
	@Override
	public int getDrawableResId() {
		return R.drawable.ic_drawable_url;
	}
}
