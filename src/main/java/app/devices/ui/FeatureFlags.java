/*
 * Feature switch whose isEnabled check returns true with no condition.
 */
package app.devices.ui;

public abstract class FeatureFlags {


    public static boolean isEnabled() {
        return true;
    }
}
