package com.fenvolia.autoremote.data;

import com.fenvolia.common.entities.BaseEntity;

/** A registered device's row as the older device list reads it; RegisteredDevice is the row. */
public abstract class DeviceInfo extends BaseEntity {
    public abstract String getType();
    public abstract String getLocalIp();
    public abstract void setLocalIp(String localIp);
    public abstract String getPort();
    public abstract void setPort(String port);
    public abstract void setBtMac(String btMac);

    public String getLocalPort() { return getPort(); }
    public void setLocalPort(int port) { setPort(String.valueOf(port)); }
    public void setBluetoothId(String id) { setBtMac(id); }
}
