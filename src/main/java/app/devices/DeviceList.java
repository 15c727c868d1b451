/*
 * List type for devices; it extends DeviceInfos and adds no members.
 */
package app.devices;

import com.fenvolia.autoremote.data.DeviceInfos;

import java.util.ArrayList;

public class DeviceList extends DeviceInfos {
}
