/*
 * Provides one lazily created DirectPurchase built on the application context, plus the device id
 * check that DirectPurchase uses.
 */
package com.fenvolia.retrofit.direct;

import kotlin.Lazy;
import kotlin.LazyKt;

import android.text.TextUtils;

import com.fenvolia.common.AppContextProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import kotlin.text.Regex;

public final class DirectPurchaseKt {
    private final static String TAG = "DirectPurchase";

    /**
     * Built on the first getDirectPurchase call and reused afterwards; Kotlin's default lazy
     * initialization is synchronized.
     */
    private static final Lazy directPurchaseDelegate = LazyKt.lazy(new Function0<DirectPurchase>() {
        @Override
        public final DirectPurchase invoke() {
            AppContextProvider appContextProvider = AppContextProvider.get();
            // Throws if AppContextProvider.get returns null.
            Intrinsics.checkNotNullExpressionValue(appContextProvider, "getContext(...)");
            return new DirectPurchase(appContextProvider);
        }
    });

    public static final DirectPurchase getDirectPurchase() {
        return (DirectPurchase) directPurchaseDelegate.getValue();
    }

    static final boolean isDeviceIdInvalid(String deviceId) {
        return !isDeviceIdValid(deviceId);
    }

    // An id made only of zeros counts as invalid
    private static final boolean isDeviceIdValid(String deviceId) {
        if (deviceId == null) return false;
        if (TextUtils.isEmpty(deviceId)) return false;
        // For example, "000" and "" are invalid, while "0012" is valid because the regex needs the
        // whole string to be zeros.
        return !TextUtils.isEmpty(deviceId) &&
                !new Regex("^0+$").matches(deviceId);
    }
}
