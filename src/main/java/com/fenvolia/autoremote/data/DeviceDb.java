package com.fenvolia.autoremote.data;

import android.content.Context;

import app.db.DatabaseHelper;
import app.devices.DeviceList;
import app.devices.DeviceRegistryDatabase;
import app.devices.RegisteredDevice;

/** The registered-devices table as the older device list uses it; DeviceRegistryDatabase is its one instance. */
public abstract class DeviceDb extends DatabaseHelper<RegisteredDevice> {
    protected DeviceDb(Context context, String name, int version) {
        super(context, name, version);
    }

    public static DeviceDb getInstance(Context context) {
        return DeviceRegistryDatabase.getInstance(context);
    }

    public abstract RegisteredDevice registerDeviceType(String key, String newName, String type);

    public abstract void addDevices(DeviceList entries, boolean notify);

    @Override
    public DeviceInfos getAll() {
        return (DeviceInfos) super.getAll();
    }

    public void setIndex(String id, int index) {
        RegisteredDevice device = getById(id);
        device.setOrder(index);
        update(device);
    }

    public void setName(DeviceInfo item, String name) {
        item.setName(name);
        update(item);
    }

    public void delete(String id) { deleteById(id); }

    public void add(String id, String name, String type) { registerDeviceType(id, name, type); }

    public void clear() { deleteAll(); }

    public void addAll(DeviceInfos devices, boolean notify) { addDevices((DeviceList) devices, notify); }
}
