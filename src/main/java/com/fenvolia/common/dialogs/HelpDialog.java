package com.fenvolia.common.dialogs;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/** The log screen's help: what the log holds and how to use it. */
public class HelpDialog {
    private final Activity activity;

    public HelpDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        new AlertDialog.Builder(activity).setTitle("Help")
                .setMessage("The log shows what the app sent, received and registered, grouped by category. Pick a category at the top; Clear deletes all logs.")
                .setPositiveButton("OK", null).show();
    }
}
