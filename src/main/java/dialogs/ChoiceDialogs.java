package dialogs;

import android.app.AlertDialog;
import android.content.Context;

/** Two-way choice: each button runs its own action. */
public class ChoiceDialogs {

    public static void showChoice(Context context, String title, String message, String firstLabel, String secondLabel, final Runnable onFirst, final Runnable onSecond) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(firstLabel, (dialog, which) -> onFirst.run())
                .setNegativeButton(secondLabel, (dialog, which) -> onSecond.run())
                .show();
    }
}
