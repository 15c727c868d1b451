package com.fenvolia.common.dialogs;

import android.content.Context;

import app.dialogs.AlertDialogs;

public class DialogOk {
    public static void show(Context context, String title, String message) {
        AlertDialogs.showMessage(context, title, message);
    }
}
