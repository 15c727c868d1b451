package com.fenvolia.autoremote.activity.compose.logs;

import android.os.Bundle;

import androidx.activity.compose.ComponentActivityKt;

import app.logs.LogActivitySingletons;

public final class LogActivity extends LogActivityBase {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentActivityKt.setContent(this, null, LogActivitySingletons.INSTANCE.getScaffoldLambda());
    }
}
