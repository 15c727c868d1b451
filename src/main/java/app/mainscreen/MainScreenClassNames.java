/*
 * Holds one mutable static string naming the main screen view model class.
 */
package app.mainscreen;

public abstract class MainScreenClassNames {
    public static String mainScreenClassName = "com.fenvolia.autoremote.activity.compose.mainscreen.MainScreenViewModel";
}
