/*
 * Represents a PC running EventGhost, reached through the IP device machinery. Ordinary messages
 * go through the request channels, which gain a Wi-Fi channel configured from the plain and SSL
 * preferences. The device reports its plugin version, and when the app's version parses higher the
 * app sends a plugin update request and shows a notification. While the fallback preference is on,
 * a browser device may act as its fallback.
 */
package com.fenvolia.autoremote.device;

import android.content.Context;

import com.fenvolia.autoremote.R;
import com.fenvolia.autoremote.communication.CommunicationList;
import com.fenvolia.autoremote.communication.Message;
import com.fenvolia.autoremote.communication.RequestGetRegistration;
import com.fenvolia.autoremote.communication.RequestUpdateEventGhostPlugin;
import com.fenvolia.autoremote.communication.RequestVersion;
import com.fenvolia.autoremote.communication.ResponseVersion;
import com.fenvolia.autoremote.communication.WifiChannel;
import com.fenvolia.common.PreferenceStore;
import com.fenvolia.common.Util;

public class EventGhostDevice extends IpDevice {


	@Override
	public boolean canRespondWithRegistration() {
		return true;
	}

	public EventGhostDevice(Context context) {
		super(context);
	}

	@Override
	protected void addRequestChannels(CommunicationList channels) {
		super.addRequestChannels(channels);
		// The plain and SSL flags are read from preferences each time the channel list is built.
		channels.add(new WifiChannel(context, isPlainSendEnabled(), isSslEnabled()));
	}

	@Override
	public boolean shouldRegisterOnDevice(Device device) {
		return device.isAndroid() || device.isBrowser();
	}

	@Override
	protected void addSpecificDeviceThatCanHandleFiles(FileHandlingDevices devices) {
		super.addSpecificDeviceThatCanHandleFiles(devices);
		// An HTTP server device sharing this row is offered for files without any condition,
		// unlike Android devices, which add one only while Wi-Fi is on.
		devices.add(new HttpServerDevice(context, getDeviceFromDB()));
	}

	@Override
	public boolean canReceiveFiles() {
		return true;
	}

	@Override
	public boolean canReceiveRegistration() {
		return true;
	}

	@Override
	public int getDrawableResId() {
		return R.drawable.eventghost;
	}

	@Override
	protected int getSendMessageAchievementResId() {
		return R.string.achievement_sent_to_ee;
	}

	@Override
	public int getReceivedMessageAchievementResId() {
		return R.string.achievement_received_from_ee;
	}

	@Override
	protected boolean sendMessageToIp(Message msg, String ip, String port) {
		// IP and port are ignored; the message goes through the request channels and true is
		// returned however the send ends.
		sendRequest(msg);
		return true;
	}

	@Override
	public boolean supportsFallback() {
		return true;
	}

	private boolean isFallbackAllowed() {
		return PreferenceStore.getBooleanRes(context, R.string.pref_eventghost_fallback);
	}

	private boolean isSslEnabled() {
		return PreferenceStore.getBooleanRes(context, R.string.pref_eventghost_ssl);
	}

	private boolean isPlainSendEnabled() {
		return PreferenceStore.getBooleanRes(context, R.string.pref_eventghost_plain);
	}

	@Override
	public boolean canReportVersion() {
		return true;
	}

	@Override
	public void checkVersion() {
		if (canReportVersion()) {
			sendRequest(new RequestVersion(context));
		}
	}

	@Override
	public void handleVersion(ResponseVersion responseVersion) {
		// Both versions are parsed with 0 passed as the default, then compared as numbers.
		double currentAppVersion = Util.parseVersion(context.getString(R.string.version), (double) 0);
		double lastKnownVersion = Util.parseVersion(responseVersion.getVersion(), (double) 0);
		if (currentAppVersion > lastKnownVersion) {
			// The update goes out only when the app is newer; an equal or newer plugin version is
			// left alone.
			sendMessage(new RequestUpdateEventGhostPlugin(context));
			Util.showNotification(context, R.drawable.straightjacket, "EventGhost Plugin Updated", "Restart EventGhost to apply");
		}
	}

	@Override
	public boolean isPossibleFallbackDevice(Device device) {
		// A browser qualifies only while the fallback preference is on.
		return isFallbackAllowed() && device.isBrowser();
	}

	@Override
	public boolean isEventGhost() {
		return true;
	}

	@Override
	public boolean needsUpgrading(Message message) {
		double currentAppVersion = Util.parseVersion(context.getString(R.string.version), (double) 0);
		double lastKnownVersion = Util.parseVersion(message.getVersion(), (double) 0);
		// Same comparison as handleVersion, applied to the version carried by a message.
		return currentAppVersion > lastKnownVersion;
	}

	@Override
	public void refreshRegistration() {
		// Unlike AndroidDevice, the registration request goes over the request channels rather
		// than straight to the AutoRemote server.
		sendRequest(new RequestGetRegistration(context));
	}

}
