/*
 * Carries one device's registration record as a reply. When built from a request, it loads the
 * local device's own database record. When built from JSON, the record is read back with
 * RegisteredDevice.fromJson. Handling it saves the record to the device registry database and
 * announces a device refresh.
 */
package com.fenvolia.autoremote.communication;

import android.content.Context;

import app.devices.DeviceRegistryDatabase;
import app.devices.RegisteredDevice;

import com.fenvolia.autoremote.device.Devices;
import com.fenvolia.autoremote.device.MyselfDevice;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseGetRegistration extends ResponseGCMWithAction {
	public ResponseGetRegistration(Context context, RequestGCM request) {
		super(context, request);
		// The reply describes the device running this code, taken from its own database entry.
		setDeviceFromDb(new MyselfDevice(context).getDeviceFromDB());
	}

	public ResponseGetRegistration(Context context, JSONObject json) {
		super(context, json);
	}

	public ResponseGetRegistration(Context context, String error) {
		super(context, error);
	}

	//Communication
	@Override
	protected void fillCommunication(JSONObject json) throws JSONException {
		super.fillCommunication(json);
		// The whole JSON object goes to fromJson, so the device fields sit beside the base fields
		// rather than in a nested object, matching how fillJsonFields writes them.
		setDeviceFromDb(RegisteredDevice.fromJson(json));
	}

	@Override
	protected void fillJsonFields(JSONObject json) throws JSONException {
		super.fillJsonFields(json);
		ResponseGetAllRegIds.fillJsonObjectFromDeviceFromDB(json, getDeviceFromDb());
	}

	@Override
	public String getCommunicationType() {
		return "ResponseGetRegistration";
	}
	
	private RegisteredDevice deviceFromDb;

	public RegisteredDevice getDeviceFromDb() {
		return this.deviceFromDb;
	}

	@Override
	public String getResponseName() {
		return "device info";
	}

	@Override
	public void handleResponse() {
		RegisteredDevice deviceFromDb = getDeviceFromDb();
		DeviceRegistryDatabase.getInstance(this.context).save(deviceFromDb);
		Devices.announceDevicesRefreshed(this.context);
	}

	public void setDeviceFromDb(RegisteredDevice deviceFromDb) {
		this.deviceFromDb = deviceFromDb;
	}
}
