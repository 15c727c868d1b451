/*
 * Shows the main screen with Compose once the base class has injected the activity and set up its
 * view-model holder.
 */
package com.fenvolia.autoremote.activity.compose.mainscreen;

import android.os.Bundle;

import androidx.activity.compose.ComponentActivityKt;

import app.mainscreen.MainScreenActivityComposables;

public final class MainScreenActivity extends MainScreenActivityBase {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes a null parent composition and takes its content from the shared
        // MainScreenActivityComposables instance.
        ComponentActivityKt.setContent(this, null, MainScreenActivityComposables.instance.getDialogContent());
    }
}
