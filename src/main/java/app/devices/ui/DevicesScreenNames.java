/*
 * Holds a fully qualified view-model class name string in a mutable public static field.
 */
package app.devices.ui;

public abstract class DevicesScreenNames {
    public static String screenClassName = "com.fenvolia.autoremote.activity.compose.devices.DevicesViewModel";
}
