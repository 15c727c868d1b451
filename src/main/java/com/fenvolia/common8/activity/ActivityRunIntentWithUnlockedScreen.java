/*
 * Fires a PendingIntent passed in the launch extras, first giving the user a chance to unlock the
 * screen. onCreate prepares the window and starts a background thread. If the keyguard is locked
 * and the screen is not unlocked, the thread shows a progress dialog for two seconds. It then
 * sends the intent and finishes the activity.
 */
package com.fenvolia.common8.activity;

import app.dialogs.ProgressHelper;

import android.app.Activity;
import android.app.PendingIntent;
import android.os.Bundle;

import com.fenvolia.common.PrefKeys;
import com.fenvolia.common.ScreenState;
import com.fenvolia.common.Util;

public class ActivityRunIntentWithUnlockedScreen extends Activity {

    private void runPendingIntent() {
        final PendingIntent intent = (PendingIntent) getIntent().getExtras()
                .getParcelable("com.example.EXTRA_INTENT_TO_RUN");
        // A missing intent extra ends the run quietly; the calling thread still finishes the
        // activity.
        if (intent == null) {
            return;
        }
        try {
            intent.send();
        } catch (PendingIntent.CanceledException canceledException) {
            // A cancelled PendingIntent is reported to the user instead of being thrown.
            Util.showMessage(this, "Error running action: " + canceledException.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Util.prepareWindow(getWindow());
        new Thread() {
            @Override
            public void run() {
                ScreenState screenState = new ScreenState(ActivityRunIntentWithUnlockedScreen.this);
                if (!screenState.isScreenUnlocked() && screenState.isKeyguardLocked()) {
                    final ProgressHelper progressHelper = ProgressHelper.showProgress(ActivityRunIntentWithUnlockedScreen.this, ActivityRunIntentWithUnlockedScreen.this.getString(PrefKeys.unlockScreenTitle), ActivityRunIntentWithUnlockedScreen.this.getString(PrefKeys.unlockScreenMessage));
                    Util.sleep(2000L);
                    progressHelper.dismiss();

                }
                runPendingIntent();
                finish();
            }
        }.start();
    }
}
