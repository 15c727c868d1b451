/*
 * Represents a phone or tablet running the app and chooses how messages and intents reach it. A
 * message goes first over a Wi-Fi channel. If that fails it goes over Bluetooth, and then through
 * the AutoRemote server, each step started by the previous step's error callback. Registration and
 * device-list requests go to the server, while other requests may also use Google Cloud Messaging,
 * added after the base class's channels. Intents are turned into a URI string and posted to the
 * device with a password and time to live.
 */
package com.fenvolia.autoremote.device;

import callbacks.ResultCallback;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import app.devices.RegisteredDevice;

import com.fenvolia.autoremote.AutoRemoteHelper;
import com.fenvolia.autoremote.R;
import com.fenvolia.autoremote.communication.BluetoothChannel;
import com.fenvolia.autoremote.communication.CommunicationList;
import com.fenvolia.autoremote.communication.GcmChannel;
import com.fenvolia.autoremote.communication.Message;
import com.fenvolia.autoremote.communication.RequestGetAllRegIds;
import com.fenvolia.autoremote.communication.RequestGetRegistration;
import com.fenvolia.autoremote.communication.WifiChannel;
import com.fenvolia.common.web.HttpResult;

import org.apache.http.message.BasicNameValuePair;

public class AndroidDevice extends Device {
	@Override
	public boolean canReceiveFiles() {
		return true;
	}

	/**
	 * Builds the device around an existing registry row; the other constructor leaves the row to
	 * the base class.
	 */
	public AndroidDevice(Context context, RegisteredDevice dbDevice) {
		super(context, dbDevice);
	}

	public AndroidDevice(Context context) {
		super(context);
	}

	@Override
	public boolean canSetAdvancedSettings() {
		return true;
	}

	@Override
	public boolean canRespondWithRegistration() {
		return true;
	}

	@Override
	public boolean canReceiveNotifications() {
		return true;
	}

	@Override
	public boolean canReceiveRegistration() {
		return true;
	}

	@Override
	public boolean canChangeBtAndWifiState() {
		return true;
	}

	@Override
	public int getDrawableResId() {
		return R.drawable.phone;
	}

	@Override
	protected int getSendMessageAchievementResId() {
		return R.string.achievement_sent_to_android;
	}

	@Override
	public int getReceivedMessageAchievementResId() {
		return R.string.achievement_received_from_android;
	}

	@Override
	public Boolean canReceiveUrls() {
		return true;
	}

	private boolean sendingMessage = false;

	@Override
	protected void sendMessageSpecific(final Message msg) {
		sendingMessage = true;
		// First hop: the Wi-Fi channel is tried with both flags off, and only its error handler
		// moves on to the Bluetooth step, so the three transports are tried one after another.
		sendWithRequestFallback(msg, () -> fallbackToServer(msg));
	}

	private void fallbackToServer(Message msg) {
		sendingMessage = false;
		// Second hop: Bluetooth, whose failure hands the message to the AutoRemote server as the
		// last resort.
		sendWithFallback(msg, () -> sendToServer(msg));
	}

	private void sendToServer(Message msg) {
		sendMessageToAutoRemoteServer(msg);
	}

	private void sendWithFallback(Message msg, Runnable onError) {
		sendMessage(msg, new BluetoothChannel(context), onError);
	}

	private void sendWithRequestFallback(Message msg, Runnable onError) {
		sendMessage(msg, new WifiChannel(context, false, false), onError);
	}


	@Override
	protected void addRequestChannels(CommunicationList channels) {
		super.addRequestChannels(channels);
		// GCM is appended after whatever the base class registers, so it comes later in the
		// request channel list.
		channels.add(new GcmChannel(context));
	}

	@Override
	public boolean isAndroid() {
		return true;
	}

	@Override
	protected void addSpecificDeviceThatCanHandleFiles(FileHandlingDevices devices) {
		super.addSpecificDeviceThatCanHandleFiles(devices);
		// The HTTP server device shares this device's registry row and is offered for files only
		// while Wi-Fi is enabled.
		if (isWifiEnabled()) {
			devices.add(new HttpServerDevice(context, getDeviceFromDB()));
		}
	}


	@Override
	public void sendIntent(final Intent intent, final String password, final int timeToLive) {
		sendIntentRemotely(intent, password, timeToLive);
	}

	@Override
	public Boolean canReceiveIntents() {
		return true;
	}

	protected void sendIntentRemotely(final Intent intent, final String password, final int timeToLive) {
		try {
			// Overwrites any explicit target component on the caller's intent in place, before the
			// intent is turned into a URI string.
			intent.setComponent(new ComponentName("", ""));
			final String intentString = intent.toURI();
			final String ttl = getTimeToLiveString(timeToLive);

			// Posts to the "sendintent" endpoint with the password, intent URI and time to live as
			// form pairs; the reply is reported under the label "remote share".
			AutoRemoteHelper.postToDevice(context, "sendintent", this, new ResultCallback<HttpResult>() {
				@Override
				public void run(HttpResult result) {
					handleSendMessageResult("remote share", result);
				}
			}, new BasicNameValuePair("password", password), new BasicNameValuePair("intent", intentString), new BasicNameValuePair("ttl", ttl));


		} catch (Exception e) {
			// Any failure while building or posting is reported here rather than thrown to the
			// caller.
			AutoRemoteHelper.handleSendError(context, e);
		}
	}

	@Override
	public String getDeviceType() {
		return "android";
	}

	@Override
	public void requestAllDevices() {
		sendRequestToAutoRemoteServer(new RequestGetAllRegIds(context));
	}

	@Override
	public void refreshRegistration() {
		sendRequestToAutoRemoteServer(new RequestGetRegistration(context));
	}

	@Override
	public boolean shouldRegisterOnDevice(Device device) {
		// Registers on any other device except itself and devices that can handle files.
		return !device.getId().equals(getId()) && !device.canHandleFiles();
	}
}
