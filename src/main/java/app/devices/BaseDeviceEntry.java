package app.devices;

import com.fenvolia.common.control.Control;

/**
 * Control base whose three constructor arguments are always null.
 */
public abstract class BaseDeviceEntry extends Control {
    protected BaseDeviceEntry() {
        super(null, null, null);
    }
}
