/*
 * Targets whichever registered devices have a given name. The member list is built by scanning
 * every registry row in stored order and turning each match back into a Device through
 * DeviceFactory, so one name can yield several devices or none. Its group id "deviceName" is the
 * special id that DeviceFactory maps back to this class.
 */
package com.fenvolia.autoremote.device;

import android.content.Context;

import app.devices.DeviceRegistryDatabase;
import app.devices.RegisteredDevice;

import com.fenvolia.common.Util;

import java.util.ArrayList;

public class DeviceByName extends DeviceGroupBase {
	private String deviceName;
	@Override
	protected String getGroupKey() {
		// Returns a user-facing message that names this target, not a lookup key.
		return "Can't send to "+getName()+". That name doesn't correspond to any device";
	}

	@Override
	protected String getGroupId() {
		return "deviceName";
	}

	@Override
	protected String getGroupName() {
		return "By Name";
	}

	@Override
	public boolean isByName() {
		return true;
	}

	@Override
	protected void initDevices(ArrayList<Device> devices) {
		ArrayList<RegisteredDevice> allFromDb = DeviceRegistryDatabase.getInstance(context).getDevicesByOrder();
		for (RegisteredDevice registeredDevice : allFromDb) {
			// Several rows can match the same name and each one is added; no match leaves the list
			// empty.
			if (Util.isNameMatch(context, registeredDevice.getName(), getDeviceName(),"foiahqoih2i22", false, true,  false, null, true)){
				devices.add(DeviceFactory.getDevice(context, registeredDevice.getId()));
			}
		}
	}

	@Override
	public boolean canReceiveFiles() {
		return true;
	}

	@Override
	public boolean canReceiveNotifications() {
		return true;
	}


	@Override
	public boolean canSetAdvancedSettings() {
		return true;
	}

	public DeviceByName(Context context, String deviceName) {
		super(context);
		this.setDeviceName(deviceName);
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
		// Changing the name resets the base class's device list with null; the constructor goes
		// through here too.
		setDevices(null);
	}

}
