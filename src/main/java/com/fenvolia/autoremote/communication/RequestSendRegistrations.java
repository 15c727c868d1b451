/*
 * Bulk hand-over of registrations. It carries a DeviceList, and on execution saves every device in
 * it to the registry database, then announces a single refresh. The list is written with
 * RegisteredDevice.putDevicesJson and read back with addDevicesFromJson.
 */
package com.fenvolia.autoremote.communication;

import android.content.Context;

import com.fenvolia.autoremote.device.Devices;
import com.fenvolia.common.tasker.TaskerVariable;

import app.db.DatabaseHelper;
import app.devices.DeviceList;
import app.devices.DeviceRegistryDatabase;
import app.devices.RegisteredDevice;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestSendRegistrations extends RequestGCMNoResponse {
    private DeviceList devices;

    public RequestSendRegistrations(Context context, String requestString) {
        super(context, requestString);
    }

    public RequestSendRegistrations(Context context, JSONObject json) {
        super(context, json);
    }

    public RequestSendRegistrations(Context context, DeviceList devices) {
        super(context);
        setDevices(devices);
    }


    @Override
    @TaskerVariable(Label = "Communication Type", Name = "communicationtype")
    public String getCommunicationType() {
        return "RequestSendRegistrations";
    }

    @Override
    public String getRequestName() {
        return "Remote Device Registrations";
    }

    @Override
    protected void executeRequestNoResponse() {

        // Each device is saved as received. There is no lookup of an existing record and no
        // fallback-id carry-over as in RequestSendRegistration.
        for (RegisteredDevice registeredDevice : getDevices()) {
            DatabaseHelper<RegisteredDevice> helper = DeviceRegistryDatabase.getInstance(context);
            helper.save(registeredDevice);
        }
        // Runs even for an empty list, so listeners are notified once per request however many
        // devices were saved.
        Devices.announceDevicesRefreshed(context);
    }

    @Override
    protected void fillJsonFields(JSONObject json) throws JSONException {
        super.fillJsonFields(json);
        RegisteredDevice.putDevicesJson(json, getDevices());
    }

    @Override
    protected void fillCommunication(JSONObject json) throws JSONException {
        super.fillCommunication(json);
        // Parsed devices are added to the lazily created list, after any devices already in it.
        RegisteredDevice.addDevicesFromJson(json, getDevices());
    }

    public DeviceList getDevices() {
        if (devices == null) devices = new DeviceList();
        return devices;
    }

    public void setDevices(DeviceList devices) {
        this.devices = devices;
    }
}
