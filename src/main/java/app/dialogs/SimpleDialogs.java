package app.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

import callbacks.ResultCallback;

/** Asks for one line of text: the button passes the text on; back cancels. */
public abstract class SimpleDialogs {
    public static void show(Context context, String title, String text, String buttonText, ResultCallback<String> onValue, Runnable onCancelled) {
        EditText input = new EditText(context);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(text)
                .setView(input)
                .setPositiveButton(buttonText != null ? buttonText : "OK", (dialog, which) -> onValue.run(input.getText().toString()))
                .setOnCancelListener(dialog -> onCancelled.run())
                .show();
    }
}
