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

    /** Asks for a line of text: OK hands it to onResult, Cancel or back runs onCancel. */
    public static void showPrompt(Context context, String title, String text, callbacks.ResultCallback<String> onResult, Runnable onCancel) {
        android.widget.EditText input = new android.widget.EditText(context);
        new AlertDialog.Builder(context).setTitle(title).setMessage(text).setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onResult.run(input.getText().toString()))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> onCancel.run())
                .setOnCancelListener(dialog -> onCancel.run())
                .show();
    }
}
