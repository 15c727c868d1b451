package com.fenvolia.common.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import com.fenvolia.common.MainThreadPoster;

import java.util.concurrent.CountDownLatch;

import dialogs.InputDialogs;

/** Text input; the get* calls wait for the answer (null when cancelled), so they run off the main thread. */
public class DialogInput extends InputDialogs {
    public static String getInput(Activity activity, String title, String message) {
        return getInputWithDefault(activity, title, message, null);
    }

    public static String getInputWithDefault(Activity activity, String title, String message, String defaultValue) {
        String[] result = {null};
        CountDownLatch answered = new CountDownLatch(1);
        new MainThreadPoster().post(() -> {
            EditText editText = new EditText(activity);
            editText.setText(defaultValue);
            new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setView(editText)
                    .setPositiveButton("Ok", (dialog, which) -> result[0] = editText.getText().toString())
                    .setNegativeButton("Cancel", null)
                    .setOnDismissListener(dialog -> answered.countDown()).show();
        });
        try {
            answered.await();
        } catch (InterruptedException e) {
            return null;
        }
        return result[0];
    }
}
