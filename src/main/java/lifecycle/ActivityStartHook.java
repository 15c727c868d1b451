package lifecycle;

import android.app.Activity;

/** Called from a list screen's onStart; keeps the last started screen. */
public class ActivityStartHook {
    public static Activity lastStarted;

    public static void onStart(Activity activity) {
        lastStarted = activity;
    }
}
