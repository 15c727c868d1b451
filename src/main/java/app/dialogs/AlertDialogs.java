/*
 * Shows a one-button alert with a title and message from any thread, running optional callbacks
 * when the user taps Ok or cancels it. The public entry points all lead into showMessageAnyThread.
 * On the UI thread it builds the dialog at once; on any other thread it posts the same work to the
 * main thread. buildAndShow is the single place where the dialog is built.
 */
package app.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.fenvolia.common.MainThreadPoster;
import com.fenvolia.common.Util;

public abstract class AlertDialogs {

    /**
     * Package-level entry that builds immediately with no thread check; the posted runnable below
     * calls it once it is on the main thread.
     */
    static void showMessageNow(Context context, final String title, final String message, final Runnable onOk, final Runnable onCancel) {
        buildAndShow(context, title, message, onOk, onCancel);
    }

    public static void showMessage(Context context, final String title, final String message) {
        showMessageThen(context, title, message, null);
    }

    public static void showMessageThen(Context context, final String title, final String message, Runnable onOk) {
        showMessageAnyThread(context, title, message, onOk,null);
    }

    public static void showMessageAnyThread(Context context, final String title, final String message, final Runnable onOk, final Runnable onCancel) {
        if (Util.isUiThread())
            buildAndShow(context, title, message, onOk, onCancel);
        else
            new MainThreadPoster().post(new Runnable() {
                @Override
                public void run() {
                    showMessageNow(context, title, message, onOk, onCancel);
                }
            });
    }

    private static void buildAndShow(Context context, String title, String message, final Runnable onOk, final Runnable onCancel) {
        // With no context nothing is shown, and neither callback ever runs.
        if (context==null)
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (onOk != null)
                    onOk.run();
            }
        });
        // A back press or a touch outside runs onCancel; tapping Ok dismisses the dialog without
        // triggering it.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (onCancel != null)
                    onCancel.run();
            }
        });
        // Any exception from show is printed and swallowed, so callers get no error and no
        // callback.
        try {
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
