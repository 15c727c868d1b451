package com.fenvolia.common.dialogs;

import android.app.Activity;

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
        new MainThreadPoster().post(() -> showInput(activity, title, message, defaultValue, "Ok", text -> result[0] = text, "Cancel", null, null)
                .setOnDismissListener(dialog -> answered.countDown()));
        try {
            answered.await();
        } catch (InterruptedException e) {
            return null;
        }
        return result[0];
    }
}
