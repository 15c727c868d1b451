/*
 * Delivers one device registration to another device and stores it there. The registration travels
 * as the device's JSON fields, written through ResponseGetAllRegIds.fillJsonObjectFromDeviceFromDB
 * and read back with RegisteredDevice.fromJson. On execution the registry database is updated and
 * listeners are told the device list changed. The receiver may then answer with its own
 * registration.
 */
package com.fenvolia.autoremote.communication;

import android.content.Context;

import com.fenvolia.autoremote.device.Device;
import com.fenvolia.autoremote.device.DeviceFactory;
import com.fenvolia.autoremote.device.Devices;
import com.fenvolia.autoremote.device.MyselfDevice;
import com.fenvolia.common.tasker.TaskerVariable;

import app.db.DatabaseHelper;
import app.devices.DeviceRegistryDatabase;
import app.devices.RegisteredDevice;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestSendRegistration extends RequestGCM<ResponseGCMNoAction> {
    private RegisteredDevice deviceFromDb;

    public RequestSendRegistration(Context context, String requestString) {
        super(context, requestString);
    }

    public RequestSendRegistration(Context context, JSONObject json) {
        super(context, json);
    }

    public RequestSendRegistration(Context context, RegisteredDevice deviceFromDb) {
        super(context);
        this.deviceFromDb = deviceFromDb;
    }


    @Override
    @TaskerVariable(Label = "Communication Type", Name = "communicationtype")
    public String getCommunicationType() {
        return "RequestSendRegistration";
    }

    @Override
    public String getRequestName() {
        return "Remote Device Registration";
    }

    @Override
    public ResponseGCMNoAction executeRequest() {
        DatabaseHelper<RegisteredDevice> helper = DeviceRegistryDatabase.getInstance(context);
        RegisteredDevice deviceFromDb = getDeviceFromDb();
        // deviceFromDb must be set before execution, because its id is read without a null check.
        RegisteredDevice existingDevice = helper.getById(deviceFromDb.getId());
        // The incoming registration takes over the fallback id already stored under the same id,
        // so re-registering keeps it. With no stored device, the incoming value is saved
        // unchanged.
        if (existingDevice != null)
            deviceFromDb.setFallbackId(existingDevice.getFallbackId());
        helper.save(deviceFromDb);
        // The announcement comes after the save, so listeners reload a list that already includes
        // this device.
        Devices.announceDevicesRefreshed(context);
        Device deviceInList = DeviceFactory.fromDbDevice(context, deviceFromDb);
        // The reply is a new RequestSendRegistration carrying this device's own stored
        // registration. It is sent only when the saved device says registrations should be sent
        // back.
        if (deviceInList.sendRegistrationBackWhenReceived()) {
            RequestSendRegistration requestRegistration = new RequestSendRegistration(context, new MyselfDevice(context).getDeviceFromDB());
            deviceInList.sendRequest(requestRegistration);
        }

        return getEmptyResponse();
    }

    @Override
    public ResponseGCMNoAction getEmptyResponse() {
        return new ResponseGCMNoAction(context, this);
    }

    @Override
    protected void fillJsonFields(JSONObject json) throws JSONException {
        super.fillJsonFields(json);
        ResponseGetAllRegIds.fillJsonObjectFromDeviceFromDB(json, getDeviceFromDb());
    }

    @Override
    protected void fillCommunication(JSONObject json) throws JSONException {
        super.fillCommunication(json);
        setDeviceFromDb(RegisteredDevice.fromJson(json));
    }

    public RegisteredDevice getDeviceFromDb() {
        return deviceFromDb;
    }

    public void setDeviceFromDb(RegisteredDevice deviceFromDb) {
        this.deviceFromDb = deviceFromDb;
    }
}
