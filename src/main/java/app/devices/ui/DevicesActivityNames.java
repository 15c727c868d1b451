/*
 * Holds a fully qualified view-model class name in a mutable public static field.
 */
package app.devices.ui;

public abstract class DevicesActivityNames {
    public static String activityClassName = "com.fenvolia.autoremote.activity.compose.devices.DevicesViewModel";
}
