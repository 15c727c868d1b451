/*
 * Reports one flag that is always on, because isEnabled returns true.
 */
package app.mainscreen;

public abstract class FeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
