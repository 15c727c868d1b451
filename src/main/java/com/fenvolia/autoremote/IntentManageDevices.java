/*
 * Tasker action plugin that acts on one chosen device. It can send this device's info to it, ask
 * it for all its devices or refresh its registration, and set its Bluetooth and Wifi flags in the
 * stored record, which is then saved through DeviceRegistryDatabase. The device is looked up
 * lazily and cached in the device field. Both applyToggle and getDeviceName read that field.
 */
package com.fenvolia.autoremote;

import callbacks.ResultCallback;

import app.devices.DeviceRegistryDatabase;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.autoremote.activity.ActivityManageDevices;
import com.fenvolia.autoremote.device.Device;
import com.fenvolia.autoremote.device.DeviceFactory;
import com.fenvolia.common.tasker.ActionFireResult;
import com.fenvolia.common.tasker.IntentTaskerActionPlugin;

public class IntentManageDevices extends IntentTaskerActionPlugin {

	
	@Override
	protected void addKeysToList() {
		super.addKeysToList();
		addStringKey(R.string.pluginpropmanagedevicesdevice);
		addBooleanKey(R.string.pluginpropmanagedevicessendinfo);
		addBooleanKey(R.string.pluginpropmanagedevicesrequestinfo);
		addBooleanKey(R.string.pluginpropmanagedevicesrequestalldevices);
		addStringKey(R.string.pluginpropmanagedevicesbluetoothsetting);
		addStringKey(R.string.pluginpropmanagedevicewifisetting);
	}

	public IntentManageDevices(Context context) {
		super(context);
	}

	public IntentManageDevices(Context context, Intent intent) {
		super(context, intent);
	}

	@Override
	public void fire(ResultCallback receiver) {
		Device device = resolveDevice();
		// deviceResolved only becomes true when a device id is configured. Without one, nothing is
		// changed, but success is still reported.
		if(deviceResolved){
			if(getSendInfo())
				device.registerMyselfOnDevice();
			// Requesting all devices takes precedence over refreshing the registration. Both are
			// never sent in one fire.
			if(shouldRequestAllDevices())
				device.requestAllDevices();
			else if(getRefreshInfo())
				device.refreshRegistration();
			
			// Each toggle is computed from the stored flag and written back onto the same record
			// that update saves below.
			device.getDeviceFromDB().setHasBt(applyToggle(getBluetoothSetting(), device.getDeviceFromDB().hasBt(),"Bluetooth"));
			device.getDeviceFromDB().setHasWifi(applyToggle(getWifiSetting(), device.getDeviceFromDB().hasWifi(),"Wifi"));
			
			DeviceRegistryDatabase.getInstance(context).update(device.getDeviceFromDB());
		}
		receiver.run(new ActionFireResult(true));
	}
	
	/**
	 * Maps a setting to a new flag value. Null keeps the current value, "2" flips it, "1" sets it
	 * to true, and any other value sets it to false. For example, valueNow true with "2" gives
	 * false and logs "disabling Bluetooth for device ...". Unchanged values log "state remains"
	 * instead. The method reads the device field, so resolveDevice must have run first.
	 */
	public boolean applyToggle(String tasker,boolean valueNow,String what){
        boolean newValue = valueNow;
        if (tasker == null) {

        } else if (tasker.equals("2"))
            newValue = !valueNow;
        else if (tasker.equals("1"))
            newValue = true;
        else
            newValue = false;
        // These stems are completed below with "ing" or "ed".
        String onOff = newValue?"enabl":"disabl"; 
        if(newValue!=valueNow){
    		AutoRemoteHelper.logToChannel(context, onOff+"ing " + what + " for device "+device.getName(), false, what);
    		return newValue;
        }
		AutoRemoteHelper.logToChannel(context, what +" state remains " +onOff+ "ed for device "+device.getName(), false, what);
		return newValue;
		
	}

	@Override
	protected Class getConfigActivity() {
		return ActivityManageDevices.class;
	}

	protected String buildBlurb() {
		StringBuilder b = new StringBuilder();
		appendIfNotNull(b, "Device", getDeviceName());
		appendIfNotNull(b, "Send Info", getSendInfo());
		appendIfNotNull(b, "Get Info", getRefreshInfo());
		appendIfNotNull(b, "Get All Devices", shouldRequestAllDevices());
		appendIfNotNull(b, "Bluetooth", getBluetoothSettingLabel());
		appendIfNotNull(b, "Wifi", getWifiSettingLabel());
		return b.toString();
	}

	@Override
	public void setExtraStringBlurb() {
		super.setExtraStringBlurb(buildBlurb());
	}

	/**
	 * Lookup state shared by resolveDevice, applyToggle and getDeviceName.
	 */
	private boolean deviceResolved = false;
	private Device device;
	
	public Boolean getRefreshInfo(){
		return getTaskerValue(R.string.pluginpropmanagedevicesrequestinfo,false);
	}

	public Boolean getSendInfo(){
		return getTaskerValue(R.string.pluginpropmanagedevicessendinfo,false);
	}

	public String getBluetoothSetting(){
		return getTaskerValue(R.string.pluginpropmanagedevicesbluetoothsetting);
	}
	
	public String getBluetoothSettingLabel(){
		return getEntryFromListValue(R.array.bluetoothSettings, R.array.bluetoothSettingsValues, getBluetoothSetting());
	}
	
	public String getWifiSetting(){
		return getTaskerValue(R.string.pluginpropmanagedevicewifisetting);
	}
	
	public String getWifiSettingLabel(){
		return getEntryFromListValue(R.array.wifiSettings, R.array.wifiSettingsValues, getWifiSetting());
	}

	/**
	 * Looks the device up again on each call until an id is configured. After that the first
	 * result is kept even if the id setting changes later. With a null id the lookup repeats on
	 * every call, passing null to DeviceFactory.getDevice.
	 */
	public Device resolveDevice() {
		String deviceId = getDeviceId();
		if (!deviceResolved) {
			device = DeviceFactory.getDevice(context, deviceId);
		}
		if (deviceId != null)
			deviceResolved = true;

		return device;
	}

	public String getDeviceId() {
		return getTaskerValue(R.string.pluginpropmanagedevicesdevice);
	}
	
	/**
	 * Triggers device resolution, so building the blurb can also fill the cached device.
	 */
	public String getDeviceName(){
		return resolveDevice().getName();
	}
	
	public Boolean shouldRequestAllDevices(){
		return getTaskerValue(R.string.pluginpropmanagedevicesrequestalldevices,false);
	}




}
