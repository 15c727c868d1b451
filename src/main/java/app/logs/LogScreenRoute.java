/*
 * Holds the log screen's route name in a reassignable static string.
 */
package app.logs;

public abstract class LogScreenRoute {

    public static String ROUTE_NAME = "app.logs.LogViewModel";
}
