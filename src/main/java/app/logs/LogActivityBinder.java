/*
 * Contract with one method, bind, that receives a LogActivity instance.
 */
package app.logs;

import com.fenvolia.autoremote.activity.compose.logs.LogActivity;

public interface LogActivityBinder {
    void bind(LogActivity logActivity);
}
