/*
 * Turns a registration id into the right Device subclass. resolveDevice looks the id up in the
 * registry and builds a device from the stored type. Special ids (Dropbox, Zapier, myself, last
 * sender, group, by name) are checked before the type. Ids without a row are tried as special ids
 * only, and anything still unresolved becomes an active AndroidDevice carrying that id. Rows whose
 * type no branch recognises are treated as Android and written back to the registry.
 */
package com.fenvolia.autoremote.device;

import android.content.Context;

import app.devices.DeviceRegistryDatabase;
import app.devices.RegisteredDevice;

import com.fenvolia.autoremote.AppConstants;
import com.fenvolia.autoremote.R;

public abstract class DeviceFactory {
	public static Device getDevice(Context context, String regId) {
		// Plain lookup without group or name context, so a "devicechannel" or "deviceName" id
		// yields a group or name target whose group or name is null.
		return resolveDevice(context, regId, null, null);
	}

	public static Device fromDbDevice(Context context, RegisteredDevice dbDevice) {
		// A null row gives null instead of a device.
		if (dbDevice == null)
			return null;
		Device device = createDeviceByType(context, dbDevice.getId(), dbDevice.getType(), null, null);
			if (device == null) {
				device = new AndroidDevice(context, dbDevice);

				DeviceRegistryDatabase.getInstance(context).updateDevice(dbDevice);
			}
		// The row is attached for recognised types as well, so every device built here carries the
		// stored record.
		device.setDeviceFromDB(dbDevice);
		return device;
	}

	public static Device resolveDevice(Context context, String regId, String deviceGroup, String deviceName) {
		Device device = null;
		if (regId != null) {
			RegisteredDevice dbDevice = DeviceRegistryDatabase.getInstance(context).getById(regId);

			if (dbDevice != null) {
				device = createDeviceByType(context, dbDevice.getId(), dbDevice.getType(), deviceGroup, deviceName);
				// When the stored type is not recognised, the row is kept and written back to the
				// registry. The device is still given that row below.
				if (device == null) {
					device = new AndroidDevice(context);
					device.getDeviceFromDB().setId(regId);
					device.getDeviceFromDB().setName(deviceName);

					DeviceRegistryDatabase.getInstance(context).updateDevice(dbDevice);
				}
				device.setDeviceFromDB(dbDevice);
			} 
			
			// Reached when there is no row for the id; special ids need no row.
			if (device == null) {
				device = createSpecialDevice(context, regId, deviceGroup, deviceName);
			}
			
		}
		if (device == null) {
			// Also reached when regId is null, giving an Android device whose id is null.
			device = createUnknownDevice(context, regId);
		}

		return device;
	}

	public static Device createSpecialDevice(Context context, String regId, String deviceGroup, String deviceName) {
		if (isDropboxId(context,regId)) {
			return new DropboxDevice(context);
		} else if (isFallbackId(context,regId)) {
			return new ZapierDevice(context);
		} else if (isGoogleDriveId(context,regId)) {
			// The Google Drive id maps to null here, so callers continue to their next fallback.
			return null;
		} else if (regId.equals("devicemyself")) {
			return new MyselfDevice(context);
		} else if (regId.equals("devicelastsender")) {
			return new LastSenderDevice(context);
		} else if (regId.equals("devicechannel")) {
			return new DeviceGroup(context, deviceGroup);
		}
		else if (regId.equals("deviceName")) {
			return new DeviceByName(context, deviceName);
		}

		return null;
	}

	public static Device createDeviceByType(Context context, String regId, String deviceType, String deviceGroup, String deviceName) {
		// Special ids win over the stored type, so a row typed "android" that holds the Dropbox id
		// still becomes a DropboxDevice.
		Device device = createSpecialDevice(context, regId, deviceGroup, deviceName);
		if (device == null) {
            if (deviceType.equals("android")) {
                device = new AndroidDevice(context);
            } else if (deviceType.equals("browser")) {
				device = new BrowserDevice(context);
            } else if (deviceType.equals("pc")) {
				device = new IpDevice(context);
            } else if (deviceType.equals("eventghost")) {
				device = new EventGhostDevice(context);
            } else if (deviceType.equals("linux")) {
				device = new UrlDevice(context);
            } else if (deviceType.equals(AppConstants.PLUGIN_TAG)) {
				device = new PluginDevice(context);
            } else if (deviceType.equals("ifttt")) {
				device = new IftttDevice(context);
			}
		}
        // Null when the type matches none of the branches; callers then fall back to
        // AndroidDevice.
        return device;
	}

    private static Device createUnknownDevice(Context context, String regId) {
        Device device;
        device = new AndroidDevice(context);
        device.getDeviceFromDB().setId(regId);
        device.getDeviceFromDB().setActive(true);
        return device;
    }

    public static boolean isDropboxId(Context context, String regId) {
        // The resource string is the receiver of equals, so a null regId simply gives false.
        return context.getString(R.string.reg_id_dropbox).equals(regId);
    }

    public static boolean isGoogleDriveId(Context context, String regId) {
        return context.getString(R.string.reg_id_drive).equals(regId);
    }

    public static boolean isFallbackId(Context context, String regId) {
        return context.getString(R.string.reg_id_Zapier).equals(regId);
    }



}
