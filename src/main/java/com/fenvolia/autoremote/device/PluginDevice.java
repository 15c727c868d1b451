/*
 * A device reached through a plugin. Messages go through sendRequest over the inherited channels
 * plus a WifiChannel whose polling and push options come from two boolean preferences. Its file
 * and notification support and its icon come from additional properties stored with its database
 * record. An HttpServerDevice built from the same record is added as a file handler. It registers
 * only on Android or browser devices, sends its registration back when it receives one, and does
 * nothing in the server response hook.
 */
package com.fenvolia.autoremote.device;

import android.content.Context;
import android.widget.ImageView;

import com.fenvolia.autoremote.R;
import com.fenvolia.autoremote.communication.CommunicationList;
import com.fenvolia.autoremote.communication.Message;
import com.fenvolia.autoremote.communication.ResponseGCM;
import com.fenvolia.autoremote.communication.WifiChannel;
import com.fenvolia.common.PreferenceStore;
import com.fenvolia.common.web.ImageManager;

public class PluginDevice extends Device {

	public PluginDevice(Context context) {
		super(context);
	}
	
	@Override
	public boolean isPlugin() {
		return true;
	}

	private boolean isPushEnabled() {
		return PreferenceStore.getBooleanRes(context, 2131755508);
	}

	private boolean isPollingEnabled() {
		return PreferenceStore.getBooleanRes(context, 2131755509);
	}
	

	@Override
	protected void addRequestChannels(CommunicationList commList) {
		super.addRequestChannels(commList);
		// The Wi-Fi channel is added after whatever channels the base class adds.
		commList.add(new WifiChannel(context, isPollingEnabled(), isPushEnabled()));
	}
	
	@Override
	protected void addSpecificDeviceThatCanHandleFiles(FileHandlingDevices canHandleFiles) {
		super.addSpecificDeviceThatCanHandleFiles(canHandleFiles);
		// Files for this device can go to the HTTP server built from this device's own record.
		canHandleFiles.add(new HttpServerDevice(context, getDeviceFromDB()));
	}

	public DeviceAdditionalProperties getAdditionalProperties(){
		return getDeviceFromDB().getAdditionalProperties();
	}

	@Override
	public boolean canReceiveFiles() {
		return getAdditionalProperties().canReceiveFiles();
	}

	@Override
	public boolean canReceiveNotifications() {
		return getAdditionalProperties().canReceiveNotifications();
	}

	@Override
	public boolean canReceiveRegistration() {
		return true;
	}

	@Override
	public int getReceivedMessageAchievementResId() {
		return R.string.achievement_receivefromplugin;
	}

	@Override
	public boolean canRespondWithRegistration() {
		return true;
	}

	@Override
	public boolean shouldRegisterOnDevice(Device device) {
		return device.isAndroid()||device.isBrowser();
	}

	@Override
	protected int getSendMessageAchievementResId() {
		return R.string.achievement_sendtoplugin;
	}

	@Override
	protected void sendMessageSpecific(Message message) {
		sendRequest(message);
	}

	@Override
	public boolean supportsFallback() {
		return false;
	}

	@Override
	public boolean sendRegistrationBackWhenReceived() {
		return true;
	}

	@Override
	public boolean setIcon(ImageView icon) {
		DeviceAdditionalProperties additionalProperties = getAdditionalProperties();
		String iconUrl = additionalProperties.getIconUrl();
		// With an icon URL, the cached image is loaded into the view and true is returned. Without
		// one, nothing is set and false is returned.
		if (iconUrl!=null){
			ImageManager.getCacheImage(context, iconUrl, additionalProperties.getType(), icon);
			return true;
		}
		else{
			return false;
		}
	}

	@Override
	public void sendResponseToAutoRemoteServer(ResponseGCM regResponse) {
		
	}
}
