package app.dialogs;

import android.content.Context;

import callbacks.ResultCallback;
import dialogs.InputDialogs;

/** Asks for one line of text: the button passes the text on; back cancels. */
public abstract class SimpleDialogs {
    public static void show(Context context, String title, String text, String buttonText, ResultCallback<String> onValue, Runnable onCancelled) {
        InputDialogs.showInput(context, title, text, null, buttonText != null ? buttonText : "OK", onValue, null, null, onCancelled);
    }
}
