/*
 * isEnabled reports the log feature as on by returning a constant true.
 */
package app.logs;

public abstract class LogFeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
