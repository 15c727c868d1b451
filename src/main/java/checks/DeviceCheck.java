package checks;

import com.fenvolia.autoremote.device.Device;
import com.fenvolia.autoremote.device.Devices;

/** Picks the devices a screen can send to. */
public class DeviceCheck {
    /** run(device) answers Boolean.TRUE for a device that fits. */
    public interface Checker {
        Object run(Object device);
    }

    public static Devices filter(Devices devices, Checker checker) {
        Devices result = new Devices();
        for (Device device : devices) {
            if (device != null && Boolean.TRUE.equals(checker.run(device))) result.add(device);
        }
        return result;
    }
}
