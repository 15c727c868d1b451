/*
 * Reply to RequestGetAllRegIds that carries device registrations. When serialized it writes the
 * sender device's filtered device list; when parsed it collects the devices into its own list.
 * handleResponse then saves them to the registry database and announces a refresh. It also
 * provides the single-device JSON writer used by RequestSendRegistration.
 */
package com.fenvolia.autoremote.communication;

import android.content.Context;

import com.fenvolia.autoremote.device.Devices;

import app.devices.DeviceList;
import app.devices.DeviceRegistryDatabase;
import app.devices.RegisteredDevice;
import app.db.DatabaseHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseGetAllRegIds extends ResponseGCMWithAction {
    private DeviceList devices;

    public ResponseGetAllRegIds(Context context, String responseString) {
        super(context, responseString);
    }

    public ResponseGetAllRegIds(Context context, RequestGetAllRegIds request) {
        super(context, request);
    }

    public ResponseGetAllRegIds(Context context, JSONObject json) {
        super(context, json);
    }

    public static void fillJsonObjectFromDeviceFromDB(JSONObject json, RegisteredDevice deviceFromDb) throws JSONException {
        RegisteredDevice.putJson(json, deviceFromDb);
    }

    @Override
    public String getCommunicationType() {
        return "responsegetallids";
    }


    @Override
    public void handleResponse() {
        DatabaseHelper<RegisteredDevice> helper = DeviceRegistryDatabase.getInstance(context);
        for (RegisteredDevice deviceFromDb : getDevices()) {
            // Entries that are null or have no id object are skipped, so one bad entry does not
            // stop the rest from being saved.
            if (deviceFromDb != null && deviceFromDb.getIdObject() != null) {
                helper.save(deviceFromDb);
            }
        }
        // The refresh is announced once, after every device has been saved.
        Devices.announceDevicesRefreshed(context);
    }

    @Override
    protected void fillJsonFields(JSONObject json) throws JSONException {
        super.fillJsonFields(json);
        // The sender comes from the request through the ResponseGCM constructor, so the list sent
        // is whatever that sender device's filter allows.
        RegisteredDevice.putDevicesJson(json, getSenderDevice().getDevicesFilteredByWhatShouldBeRegisteredOnThisDevice());
    }

    @Override
    protected void fillCommunication(JSONObject json) throws JSONException {
        super.fillCommunication(json);
        // Parsed devices are added after any already in the lazily created list.
        RegisteredDevice.addDevicesFromJson(json, getDevices());
    }

    public DeviceList getDevices() {
        if (devices == null) devices = new DeviceList();
        return devices;
    }

    public void setDevices(DeviceList devices) {
        this.devices = devices;
    }

    @Override
    public String getResponseName() {
        return "All my device registrations";
    }
}
