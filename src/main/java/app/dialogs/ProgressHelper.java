/*
 * Shows and dismisses an indeterminate ProgressDialog from any thread by posting both steps
 * through one MainThreadPoster owned by the instance. The static factories create a helper, set
 * whether it can be cancelled, and post the show. The caller keeps the returned helper and later
 * calls dismiss or dismissAsync, which posts the dismissal and then runs the optional callback.
 */
package app.dialogs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.WindowManager;

import com.fenvolia.common.MainThreadPoster;
import com.fenvolia.common.PrefKeys;
import com.fenvolia.common.Util;

public class ProgressHelper {
    private ProgressDialog dialog;
    private MainThreadPoster handler;
    private boolean cancelable;

    public ProgressHelper() {
        this.handler = new MainThreadPoster();
    }

    /**
     * onDismissed runs after the dismiss call, on the same thread that runs this posted step.
     */
    private void dismissDialog(Runnable onDismissed) {
        Util.dismissDialog(this.dialog);
        if (onDismissed != null)
            onDismissed.run();
    }

    private void displayProgress(Context context, String title, String message) {
        try {
            // cancelable is read here, when the posted step runs; a bad window token is logged,
            // and this call then sets no dialog.
            this.dialog = ProgressDialog.show(context, title, message, true, this.cancelable);
        } catch (WindowManager.BadTokenException e) {
            Log.v("Dialog", e.toString());
        }
    }

    public static ProgressHelper showProgress(Context context, String title, String message) {
        return ProgressHelper.showProgressCancelable(context, title, message, false);
    }

    public static ProgressHelper showProgressCancelable(Context context, String title, String message, boolean cancelable) {
        ProgressHelper progressHelper = new ProgressHelper();
        progressHelper.setCancelable(cancelable);
        return progressHelper.showInBackground(context, title, message);
    }

    /**
     * Returns at once; the dialog appears only when the posted step runs.
     */
    private ProgressHelper showInBackground(Context context, String title, String message) {
        this.handler.post(() -> this.displayProgress(context, title, message));
        return this;
    }

    public static ProgressHelper showWithDefaultTitle(Activity context, String message) {
        return showProgressCancelable(context, context.getString(PrefKeys.progressTitle), message, false);
    }

    public static ProgressHelper showWithDefaultTitleCancelable(Activity context, String message, boolean cancelable) {
        return showProgressCancelable(context, context.getString(PrefKeys.progressTitle), message, cancelable);
    }

    public void dismiss() {
        dismissAsync(null);
    }

    public void dismissAsync(Runnable onDismissed) {
        this.handler.post(() -> this.dismissDialog(onDismissed));
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }
}
