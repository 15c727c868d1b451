/*
 * Answers the lite-version check by delegating to AutoRemoteHelper.isLiteVersion; @Keep stops code
 * shrinking from removing the class.
 */
package com.fenvolia.autoremote;

import android.content.Context;

import androidx.annotation.Keep;

@Keep
public class IsLite implements com.fenvolia.autoapps.LiteChecker {
    @Override
    public boolean isLite(Context context) {
        return AutoRemoteHelper.isLiteVersion(context);
    }
}
