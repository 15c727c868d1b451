/*
 * Builds and shows a dialog with a seek bar under the title and message, and reports the chosen
 * position when Ok is tapped. createSeekBarDialog assembles a vertical layout, lets the caller add
 * views to it, then appends the seek bar and wires the callbacks. showSeekBarSafely shows that
 * builder and swallows a bad window token. showSeekBar is its shorthand, with no layout or
 * progress callbacks.
 */
package app.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import callbacks.ResultCallback;

public abstract class SeekBarDialogs {

    static AlertDialog.Builder createSeekBarDialog(Context context, String title, String message, Integer initialProgress, final ResultCallback onOk, final Runnable onCancel, final ResultCallback customizeLayout, final ResultCallback onProgressChanged) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LinearLayout parentLayout = new LinearLayout(context);
        parentLayout.setOrientation(LinearLayout.VERTICAL);
        final SeekBar seekBar = new SeekBar(context);
        final View titleView = new View(context);

        // Set before the change listener is attached, so the starting value does not reach
        // onProgressChanged; null keeps the SeekBar's own default.
        if (initialProgress != null) {
            seekBar.setProgress(initialProgress);
        }

        // The caller's views go in first, so they sit above the seek bar that is added later.
        if (customizeLayout != null) {
            customizeLayout.run(parentLayout);
        }

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (onProgressChanged != null) {
                    onProgressChanged.run(progress);
                }
            }
        });


        builder.setTitle(title);
        builder.setMessage(message);
        // onOk receives the seek bar's current position as its argument.
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onOk.run(seekBar.getProgress());
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (onCancel != null)
                    onCancel.run();
            }
        });
        // Without onCancel no cancel listener is set, so a back press just closes the dialog.
        if (onCancel != null)
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    onCancel.run();
                }
            });

        parentLayout.addView(seekBar);
        builder.setView(parentLayout);
        return builder;
    }

    public static void showSeekBar(Context context, String title, String message, Integer initialProgress, final ResultCallback onOk, final Runnable onCancel) {
        showSeekBarSafely(context, title, message, initialProgress, onOk, onCancel, null, null);
    }

    public static void showSeekBarSafely(Context context, String title, String message, Integer initialProgress, final ResultCallback onOk, final Runnable onCancel, ResultCallback customizeLayout, ResultCallback onProgressChanged) {
        AlertDialog.Builder builder = createSeekBarDialog(context, title, message, initialProgress, onOk, onCancel, customizeLayout, onProgressChanged);
        try {
            builder.show();
        } catch (WindowManager.BadTokenException e) {
            Log.v("AUTODIALOG", "Exception showing. Window already closed?");
        }
    }

}
