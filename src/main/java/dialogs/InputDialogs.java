package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

import callbacks.ResultCallback;

/** Text input dialog: Ok passes the typed text to the callback, Cancel just closes. */
public class InputDialogs {

    public static void showInput(Context context, String title, String message, String defaultValue, final ResultCallback<String> onResult) {
        final EditText editText = new EditText(context);
        if (defaultValue != null)
            editText.setText(defaultValue);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setView(editText)
                .setPositiveButton("Ok", (dialog, which) -> onResult.run(editText.getText().toString()))
                .setNegativeButton("Cancel", null)
                .show();
    }

    public static void showInput(Context context, String title, String message, ResultCallback onResult) {
        showInput(context, title, message, null, onResult);
    }

    public static void askText(Context context, String title, String message, ResultCallback onResult) {
        showInput(context, title, message, null, onResult);
    }
}
