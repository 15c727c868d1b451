/*
 * Wraps a fixed Intent as an ActivityStarter so a request can carry it to the launching fragment.
 */
package com.fenvolia.reactive.rx.startactivityforresult;

import android.content.Intent;

public final class IntentStarter extends ActivityStarter {
    private final Intent intent;

    public IntentStarter(Intent intent) {
        this.intent = intent;
    }

    public final Intent getIntent() {
        return intent;
    }
}
