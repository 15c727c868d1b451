/*
 * A list of Device objects with helpers for loading every registered device, picking the ones that
 * can send local files, looking a device up by id and detecting lists whose entries are all null.
 * @Keep stops code shrinking from removing or renaming the class.
 */
package com.fenvolia.autoremote.device;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;

import app.devices.DeviceRegistryDatabase;
import app.devices.RegisteredDevice;

import java.util.ArrayList;

@Keep
public class Devices extends ArrayList<Device> {
	public static void announceDevicesRefreshed(Context context) {
		context.sendBroadcast(new Intent("com.fenvolia.autoremote.NEW_DEVICE"));
	}

	private static final long serialVersionUID = 6476065849420620924L;

	public static Devices getAll(Context context) {
		ArrayList<RegisteredDevice> allFromDb = DeviceRegistryDatabase.getInstance(context).getDevicesByOrder();
		Devices devices = new Devices();
		for (RegisteredDevice registeredDevice : allFromDb) {
			// Each row is resolved again by id, so the list follows registry order and each
			// entry's class comes from DeviceFactory.
			devices.add(DeviceFactory.getDevice(context, registeredDevice.getId()));
		}

		return devices;
	}

	public static ArrayList<FileSendingDevice> getDevicesThatHandleFiles(Context context) {
		ArrayList<FileSendingDevice> ret = new ArrayList<FileSendingDevice>();
		Devices all = getAll(context);
		// Google Drive is appended on every call so it is checked alongside the registered
		// devices.
		all.add(new GoogleDriveDevice(context));

		for (Device device : all) {
			// The cast assumes every device reporting canHandleFiles is a FileSendingDevice;
			// Dropbox is left out because it cannot access local files.
			if (device.canHandleFiles() && ((FileSendingDevice) device).canAccessLocalFiles())
				ret.add((FileSendingDevice) device);
		}
		return ret;
	}
	
	public Device getDevice(String regID){
		for (Device device : this) {
			// Returns the first device whose id equals regID, or null when none does.
			if (device.getId().equals(regID))
				return device;
		}
		return null;
	}

	public boolean areAllNull() {
		for (Device device : this) {
			if (device!=null)
				return false;
		}
		// An empty list also counts as all null.
		return true;
	}
}
