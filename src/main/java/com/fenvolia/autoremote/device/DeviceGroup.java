/*
 * Targets the devices listed under a named channel in the channel database. Membership is added
 * through the static helper. initDevices turns the regIds of the first channel with that name into
 * Devices through DeviceFactory. Its group id "devicechannel" is the special id that DeviceFactory
 * maps to this class.
 */
package com.fenvolia.autoremote.device;

import android.content.Context;

import com.fenvolia.autoremote.channel.Channel;
import com.fenvolia.autoremote.channel.ChannelDatabase;
import com.fenvolia.autoremote.channel.ChannelList;

import java.util.ArrayList;

public class DeviceGroup extends DeviceGroupBase {

	public static void addDeviceToGroup(Context context, String group, String deviceId) {

		// Both the id and the group must be non-null and non-empty, otherwise nothing is stored.
		if (deviceId != null && !deviceId.equals("") && group != null && !group.equals("")) {
			ChannelDatabase.getInstance(context).addRegIdForName(group, deviceId);
		}
	}
	@Override
	protected String getGroupKey() {
		return "Group not defined";
	}

	@Override
	protected String getGroupId() {
		return "devicechannel";
	}

	@Override
	protected String getGroupName() {
		return "Group";
	}


	@Override
	public boolean canReceiveFiles() {
		return true;
	}


	@Override
	public boolean canReceiveNotifications() {
		return true;
	}

	public DeviceGroup(Context context, String group) {
		super(context);
		this.group = group;
	}

	@Override
	public boolean canSetAdvancedSettings() {
		return true;
	}

	private String group;

	@Override
	protected void initDevices(ArrayList<Device> devices) {
		if (group == null || group.equals("")) {
			// An undefined group yields a list holding one null entry instead of an empty list.
			devices.add(null);
		} else {
			ChannelList channelList = ChannelDatabase.getInstance(context).getChannelsByName(group);
			if (channelList != null && channelList.size() > 0) {
				// Only the first channel with this name is used when several share it.
				Channel channelToUse = channelList.get(0);
				ArrayList<String> regIds = channelToUse.getRegIds();
				for (String regId : regIds) {
					devices.add(DeviceFactory.getDevice(context, regId));
				}
			}
		}
	}


	public void setGroup(String group) {
		this.group = group;
		// Resets the base class's device list with null after the group changes.
		setDevices(null);
	}

}
