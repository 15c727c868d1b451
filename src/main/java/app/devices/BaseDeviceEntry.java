/*
 * Abstract control base whose constructor hands null for all three EntityControl arguments.
 */
package app.devices;

import com.fenvolia.common.control.EntityControl;

public abstract class BaseDeviceEntry extends EntityControl {
    protected BaseDeviceEntry() {
        super(null, null, null);
    }
}
