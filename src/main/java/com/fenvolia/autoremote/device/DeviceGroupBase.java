/*
 * Presents a set of devices as one Device. The subclass fills the member list through initDevices
 * on the first getDevices call. Message and notification sends fan out to each member through
 * runOnDevices. The type and description summarize the members, and file handling is passed on
 * only when the group holds exactly one device. Null members and an empty list are logged under
 * the group key instead of being sent to.
 */
package com.fenvolia.autoremote.device;

import callbacks.ResultCallback;

import android.content.Context;

import com.fenvolia.autoremote.AutoRemoteHelper;
import com.fenvolia.autoremote.IntentSendNotification;
import com.fenvolia.autoremote.communication.Message;

import java.util.ArrayList;

public abstract class DeviceGroupBase extends Device {
    public DeviceGroupBase(Context context) {
        super(context);
    }

    /**
     * Starts null and is filled on first use; setDevices can replace it at any time.
     */
    private Devices devices;

    public Devices getDevices() {
        if (devices == null) {
            devices = new Devices();
            initDevices(devices);
        }
        return devices;
    }

    /**
     * Calls the callback once for each non-null member. Each null member logs a failed result,
     * while an empty list logs once and calls nothing.
     */
    private void runOnDevices(ResultCallback callback) {
        if (getDevices().size() > 0) {
            for (Device device : getDevices()) {
                if (device != null) {
                    callback.run(device);
                } else {
                    onNullDevice();
                }
            }
        } else {
            onNoDevices();
        }
    }

    private void onNullDevice() {
        AutoRemoteHelper.logOutResult(context, getGroupKey(), false);
    }

    private void onNoDevices() {
        AutoRemoteHelper.logOut(context, getGroupKey());
    }

    protected abstract void initDevices(ArrayList<Device> arr);

    protected abstract String getGroupKey();

    protected abstract String getGroupId();

    protected abstract String getGroupName();

    @Override
    protected void addSpecificDeviceThatCanHandleFiles(FileHandlingDevices handlingDevices) {
        Devices devices = getDevices();
        // With zero members or several members, the group contributes no file-handling device.
        if (devices.size() == 1) {
            Device device = devices.get(0);
            if (device != null) {
                device.addSpecificDeviceThatCanHandleFiles(handlingDevices);
            }
        }
    }

    @Override
    public Boolean canReceiveUrls() {
        return true;
    }

    @Override
    public String getDeviceType() {
        // One member of type X gives "Currently X", two or more give "Currently multiple", and an
        // empty list or a single null member gives "Currently None".
        String type = "None";
        Devices devices = getDevices();
        if (devices.size() != 0) {
            if (devices.size() == 1) {
                if (devices.get(0) != null)
                    type = devices.get(0).getDeviceType();
            } else if (devices.size() > 1) {
                type = "multiple";
            }
        }
        return "Currently " + type;
    }

    @Override
    public String getDescription() {

        Devices devices = getDevices();
        StringBuilder description = new StringBuilder();
        description.append("Currently: ");
        // The areAllNull check yields "Currently: None" instead of a bare header when every member
        // is null.
        if (devices.size() == 0 || devices.areAllNull()) {
            description.append("None");
        } else {
            for (Device device : getDevices()) {
                if (device != null)
                    description.append("\n").append(device.getDescription());
            }
        }
        return description.toString();
    }

    @Override
    public void sendMessageSpecific(final Message message) {
        // runOnDevices filters out null members, so the cast device is never null here.
        runOnDevices(new ResultCallback() {
            @Override
            public void run(Object object) {
                sendToDevice((Device) object);
            }

            public void sendToDevice(Device device) {
                device.sendMessageSpecific(message);
            }
        });
    }

    @Override
    public void sendNotification(final IntentSendNotification notification) {

        runOnDevices(new ResultCallback() {
            @Override
            public void run(Object object) {
                sendToDevice((Device) object);
            }

            public void sendToDevice(Device device) {
                device.sendNotification(notification);
            }
        });
    }

    @Override
    public String getId() {
        return getGroupId();
    }

    @Override
    public String getName() {
        return getGroupName();
    }

    /**
     * Replaces the list without calling initDevices; passing null makes the next getDevices call
     * rebuild it through initDevices.
     */
    public void setDevices(Devices devices) {
        this.devices = devices;
    }
}
