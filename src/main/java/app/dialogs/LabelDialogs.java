package app.dialogs;

import android.app.AlertDialog;
import android.content.Context;

/** Two labelled buttons, in order: the first runs onFirst, the second onSecond; back cancels. */
public abstract class LabelDialogs {
    public static void show(Context context, String title, String text, String firstLabel, String secondLabel, Runnable onFirst, Runnable onSecond, Runnable onCancelled) {
        new com.fenvolia.common.MainThreadPoster().post(() -> new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(text)
                .setPositiveButton(firstLabel, (dialog, which) -> onFirst.run())
                .setNegativeButton(secondLabel, (dialog, which) -> onSecond.run())
                .setOnCancelListener(dialog -> onCancelled.run())
                .show());
    }
}
