package com.fenvolia.common;

import android.content.Context;
import android.net.Uri;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/** The app's context and small safe-call helpers. */
public class AppContext {
    public static Context getAppContext() {
        return AppContextProvider.getContext();
    }

    public static Uri parseUriOrNull(String uri) {
        return uri == null ? null : Uri.parse(uri);
    }

    /** block's value, or handler's (null without one) when block throws. */
    public static <T> T runSafely(Function1<Throwable, T> handler, Function0<T> block, int mask, Object marker) {
        return CommonAndroidUtils.runSafely(handler, block, mask, marker);
    }
}
