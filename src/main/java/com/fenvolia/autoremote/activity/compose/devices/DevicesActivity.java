package com.fenvolia.autoremote.activity.compose.devices;

import android.os.Bundle;

import androidx.activity.compose.ComponentActivityKt;

import app.devices.ui.DevicesActivityComposables;

public final class DevicesActivity extends DevicesActivityBase {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentActivityKt.setContent(this, null, DevicesActivityComposables.instance.getDeviceDialogLambda());
    }
}
