package com.fenvolia.common.dialogs;

import android.app.AlertDialog;
import android.content.Context;

/** Three buttons, in order first, second, third; back cancels. */
public abstract class Dialog3Choices {
    public static void show(Context context, String first, String second, String third, String message, String title, Runnable onFirst, Runnable onSecond, Runnable onThird, Runnable onCancelled) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(first, (dialog, which) -> onFirst.run())
                .setNeutralButton(second, (dialog, which) -> onSecond.run())
                .setNegativeButton(third, (dialog, which) -> onThird.run())
                .setOnCancelListener(dialog -> onCancelled.run())
                .show();
    }
}
