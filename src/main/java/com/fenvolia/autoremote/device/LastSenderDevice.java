/*
 * A device group whose only member is the device that last sent a message. The sender's id is kept
 * in the "lastsender" preference, and MyselfDevice updates it for each message that passes the
 * password check. The member is looked up again through DeviceFactory whenever the group's devices
 * are initialised.
 */
package com.fenvolia.autoremote.device;

import android.content.Context;

import com.fenvolia.autoremote.communication.Message;
import com.fenvolia.common.PreferenceStore;

import java.util.ArrayList;

public class LastSenderDevice extends DeviceGroupBase {

	/**
	 * Returns null when nothing has been stored yet or the stored value is empty.
	 */
	public static Device getLastSender(Context c) {
		String deviceName = PreferenceStore.getString2(c, "lastsender");
		if (deviceName!=null&&!deviceName.equals(""))
			return DeviceFactory.getDevice(c, deviceName);
		else
			return null;
	}

	/**
	 * Null or empty values are ignored, so the previous sender stays stored.
	 */
	public static void setLastSender(Context c, String value) {
		if (value!=null&&!value.equals(""))
			PreferenceStore.setString(c, "lastsender", value);
	}

	public LastSenderDevice(Context context) {
		super(context);
	}

	@Override
	protected String getGroupId() {
		return "devicelastsender";
	}

	@Override
	protected String getGroupName() {
		return "Last Sender";
	}

	@Override
	protected String getGroupKey() {
		return "Can't send to last sender. There is none.";
	}

	@Override
	protected void initDevices(ArrayList devices) {
		devices.add(getLastSender(context));
	}

	@Override
	public void sendMessageSpecific(Message message) {
		super.sendMessageSpecific(message);
	}

	@Override
	public boolean canReceiveFiles() {
		return true;
	}

	@Override
	public boolean canSetAdvancedSettings() {
		return true;
	}

	@Override
	public boolean canReceiveNotifications() {
		return true;
	}


}
