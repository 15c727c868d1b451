/*
 * Callback contract for setting up behaviour on a DevicesActivity instance that it receives.
 */
package app.devices.ui;

import com.fenvolia.autoremote.activity.compose.devices.DevicesActivity;

public interface DeviceActivityInitializer {
    void attach(DevicesActivity activity);
}
