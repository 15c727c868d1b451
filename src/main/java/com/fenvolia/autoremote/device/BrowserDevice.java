/*
 * Represents a web browser target. Its messages go out through the request channels, which are the
 * base class's channels with Google Cloud Messaging appended last. Its flags declare support for
 * notifications, files, URLs, registration and advanced settings.
 */
package com.fenvolia.autoremote.device;

import android.content.Context;

import com.fenvolia.autoremote.R;
import com.fenvolia.autoremote.communication.CommunicationList;
import com.fenvolia.autoremote.communication.GcmChannel;
import com.fenvolia.autoremote.communication.Message;

public class BrowserDevice extends Device {

	public BrowserDevice(Context context) {
		super(context);
	}

	@Override
	public boolean canSetAdvancedSettings() {
		return true;
	}

	@Override
	public boolean canReceiveNotifications() {
		return true;
	}

	@Override
	public int getDrawableResId() {
		return R.drawable.browser;
	}

	@Override
	protected int getSendMessageAchievementResId() {
		return R.string.achievement_sent_to_browser;
	}

	@Override
	public int getReceivedMessageAchievementResId() {
		return R.string.achievement_received_from_browser;
	}

	@Override
	protected void sendMessageSpecific(Message msg) {
		// Browsers use the request path for ordinary messages, so they travel over the channels
		// listed in addRequestChannels.
		sendRequest(msg);
	}

	@Override
	protected void addRequestChannels(CommunicationList channels) {
		super.addRequestChannels(channels);
		channels.add(new GcmChannel(context));
	}

	@Override
	public boolean shouldRegisterOnDevice(Device device) {
		// Registers only on Android or browser devices, and never on itself, compared by id.
		return (device.isAndroid() || device.isBrowser()) && !device.getId().equals(getId());
	}

	@Override
	public boolean canReceiveFiles() {
		return true;
	}

	@Override
	public Boolean canReceiveUrls() {
		return true;
	}

	@Override
	public boolean isBrowser() {
		return true;
	}

	@Override
	public boolean canReceiveRegistration() {
		return true;
	}
}
