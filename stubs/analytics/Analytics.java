// Stand-in for the usage-analytics service (not had here): events only go to the device log.
package analytics;

import android.content.Context;
import android.util.Log;

public class Analytics {
    public static void startSession(Context context) {
        Log.d("Analytics", "session " + context.getClass().getSimpleName());
    }

    public static void logEvent(Context context, String category, String action) {
        Log.d("Analytics", category + ": " + action);
    }

    public static void logEventResult(Context context, String category, String action, String result) {
        Log.d("Analytics", category + ": " + action + " = " + result);
    }
}
