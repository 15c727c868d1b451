/*
 * Declares one hook that hands a MainScreenActivity to an implementer.
 */
package app.mainscreen;

import com.fenvolia.autoremote.activity.compose.mainscreen.MainScreenActivity;

public interface MainScreenCallback {
    void bindActivity(MainScreenActivity activity);
}
