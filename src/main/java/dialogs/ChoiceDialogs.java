package dialogs;

import android.app.AlertDialog;
import android.content.Context;

/** Two-way choice: each button runs its own action. */
public class ChoiceDialogs {

    public static void showChoice(Context context, String title, String message, String firstLabel, String secondLabel, final Runnable onFirst, final Runnable onSecond) {
        showChoice(context, title, message, firstLabel, secondLabel, onFirst, onSecond, null);
    }

    /** Back runs onCancelled, when given. */
    public static void showChoice(Context context, String title, String message, String firstLabel, String secondLabel, Runnable onFirst, Runnable onSecond, Runnable onCancelled) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(firstLabel, (dialog, which) -> onFirst.run())
                .setNegativeButton(secondLabel, (dialog, which) -> onSecond.run())
                .setOnCancelListener(onCancelled == null ? null : dialog -> onCancelled.run())
                .show();
    }
}
