package app.dialogs;

import android.content.Context;

import dialogs.ChoiceDialogs;
import dialogs.InputDialogs;

/** Yes / No question: Yes runs onYes, No runs onNo, back cancels. */
public abstract class PromptDialogs {
    public static void show(Context context, String title, String text, Runnable onYes, Runnable onNo, Runnable onCancelled, boolean showTops) {
        ChoiceDialogs.showChoice(context, title, text, "Yes", "No", onYes, onNo, onCancelled);
    }

    /** Asks for a line of text: OK hands it to onResult, Cancel or back runs onCancel. */
    public static void showPrompt(Context context, String title, String text, callbacks.ResultCallback<String> onResult, Runnable onCancel) {
        InputDialogs.showInput(context, title, text, null, context.getText(android.R.string.ok), onResult, context.getText(android.R.string.cancel), onCancel, onCancel);
    }
}
