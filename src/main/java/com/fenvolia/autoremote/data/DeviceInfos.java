package com.fenvolia.autoremote.data;

import java.util.ArrayList;

import app.devices.RegisteredDevice;

/** Rows of the registered-devices table; DeviceList is the list the table gives. */
public class DeviceInfos extends ArrayList<RegisteredDevice> {
}
