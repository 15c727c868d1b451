package com.fenvolia.common.dialogs;

import android.content.Context;

import app.dialogs.ConfirmDialogs;

public class DialogOkCancel {
    public static void show(Context context, String title, String message, Runnable onOk) {
        ConfirmDialogs.showSafely(context, title, message, onOk, null);
    }

    /** Waits for the answer, so it is called off the main thread; true only for OK. */
    public static boolean showAndWait(Context context, String title, String message) {
        return Boolean.TRUE.equals(ConfirmDialogs.confirm(context, title, message));
    }
}
