package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

import callbacks.ResultCallback;

/** Text input dialog: Ok passes the typed text to the callback, Cancel just closes. */
public class InputDialogs {

    /** The one body: a null negative label shows no such button; null actions do nothing. */
    public static AlertDialog showInput(Context context, String title, String message, String defaultValue, CharSequence positiveText, ResultCallback<String> onResult, CharSequence negativeText, Runnable onNegative, Runnable onCancelled) {
        EditText editText = new EditText(context);
        editText.setText(defaultValue);
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setView(editText)
                .setPositiveButton(positiveText, (dialog, which) -> onResult.run(editText.getText().toString()))
                .setNegativeButton(negativeText, onNegative == null ? null : (dialog, which) -> onNegative.run())
                .setOnCancelListener(onCancelled == null ? null : dialog -> onCancelled.run())
                .show();
    }

    public static void showInput(Context context, String title, String message, String defaultValue, final ResultCallback<String> onResult) {
        showInput(context, title, message, defaultValue, "Ok", onResult, "Cancel", null, null);
    }

    public static void showInput(Context context, String title, String message, ResultCallback onResult) {
        showInput(context, title, message, null, onResult);
    }

    public static void askText(Context context, String title, String message, ResultCallback onResult) {
        showInput(context, title, message, null, onResult);
    }
}
