package app.dialogs;

import android.app.AlertDialog;
import android.content.Context;

/** Yes / No question: Yes runs onYes, No runs onNo, back cancels. */
public abstract class PromptDialogs {
    public static void show(Context context, String title, String text, Runnable onYes, Runnable onNo, Runnable onCancelled, boolean showTops) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(text)
                .setPositiveButton("Yes", (dialog, which) -> onYes.run())
                .setNegativeButton("No", (dialog, which) -> onNo.run())
                .setOnCancelListener(dialog -> onCancelled.run())
                .show();
    }
}
