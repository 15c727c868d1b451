package com.fenvolia.common.billing;

import android.widget.Toast;

import com.fenvolia.common.tasker.IntentTaskerPlugin;
import com.fenvolia.common.tasker.PreferenceActivitySingle;

import callbacks.ResultCallback;

/** A plug-in EDIT screen that hands its settings to the host only in the full version. */
public abstract class PreferenceActivitySingleInAppFullVersion<T extends IntentTaskerPlugin> extends PreferenceActivitySingle<T> {

    protected boolean isLite() {
        return LicenseCheck.isLite(this);
    }

    public void isLiteWithCheck(ResultCallback<Boolean> isLite) {
        isLite.run(isLite());
    }

    protected String getSeparateFullVersionPackageName() {
        return null;
    }

    protected boolean shouldPurchaseThroughAutoApps() {
        return false;
    }

    protected boolean offerTrial() {
        return false;
    }

    protected abstract boolean shouldCloseAfterAds();

    protected abstract boolean shouldFinishWithTaskerIntentAfterAds();

    @Override
    public void finishWithTaskerIntent() {
        isLiteWithCheck(new ResultCallback<Boolean>() {
            @Override
            public void run(Boolean lite) {
                if (!lite) {
                    PreferenceActivitySingleInAppFullVersion.super.finishWithTaskerIntent();
                    return;
                }
                Toast.makeText(context, "This needs the full version", Toast.LENGTH_LONG).show();
                if (shouldFinishWithTaskerIntentAfterAds()) PreferenceActivitySingleInAppFullVersion.super.finishWithTaskerIntent();
                else finish();
            }
        });
    }
}
