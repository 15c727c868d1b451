/*
 * Second reassignable static holding the same initial route name text.
 */
package app.logs;

public abstract class LogScreenRouteAlias {
    public static String routeName = "app.logs.LogViewModel";
}
