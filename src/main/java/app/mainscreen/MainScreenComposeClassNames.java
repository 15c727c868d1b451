/*
 * Holds one mutable static string with the same view model class name.
 */
package app.mainscreen;

public abstract class MainScreenComposeClassNames {
    public static String mainScreenClassName = "com.fenvolia.autoremote.activity.compose.mainscreen.MainScreenViewModel";
}
