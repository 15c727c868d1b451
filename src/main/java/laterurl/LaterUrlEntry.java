package laterurl;

import android.content.Context;

import com.fenvolia.autoremote.device.Device;
import com.fenvolia.autoremote.device.DeviceFactory;

/** A URL kept for a device that could not take it when it was shared. */
public class LaterUrlEntry {
    private final Context context;
    private final String url;
    private final String deviceId;

    public LaterUrlEntry(Context context, String url, String deviceId) {
        this.context = context;
        this.url = url;
        this.deviceId = deviceId;
    }

    public String getUrl() {
        return url;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public Device getDevice() {
        return DeviceFactory.getDevice(context, deviceId);
    }
}
