/*
 * Starts services in the way the Android version requires. It picks a foreground-service start
 * when both the device and the relevant target SDK are 26 or higher, and a plain start otherwise.
 * The app's own target SDK is computed once and cached in a Kotlin lazy, which AndroidVersion also
 * reads. The Rx variant tries a plain start first and, if that throws on API 26 and later, retries
 * from a blank activity through ActivityRxRunner.
 */
package com.fenvolia.common8;

import kotlin.Lazy;
import kotlin.LazyKt;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.fenvolia.common.AppContextProvider;
import com.fenvolia.reactive.ActivityBlankRx;
import com.fenvolia.reactive.ActivityRxRunner;
import io.reactivex.rxjava3.core.Single;

public abstract class ServiceStarter {
    /**
     * Computed on first getTargetSdk and then reused for the life of the process.
     */
    private static final Lazy targetSdkLazy = LazyKt.lazy(ServiceStarter::computeTargetSdk);

    public static final boolean isOreoOrLater(int targetSdkVersion) {
        return targetSdkVersion >= 26 && Build.VERSION.SDK_INT >= 26;
    }

    private static final int computeTargetSdk() {
        Context appContext = AppContextProvider.getInstance();
        if (appContext == null) {
            // Without an application context, or later without ApplicationInfo, the device SDK
            // stands in for the target SDK.
            return Build.VERSION.SDK_INT;
        } else {
            ApplicationInfo appInfo = appContext.getApplicationInfo();
            return appInfo == null ? Build.VERSION.SDK_INT : appInfo.targetSdkVersion;
        }
    }

    public static final int getTargetSdk() {
        return ((Number)targetSdkLazy.getValue()).intValue();
    }

    public static final ComponentName startServiceCompat(Context context, Intent intent) {
        // Uses the calling app's own target SDK. For example, device 30 with target 25 still uses
        // startService.
        return AndroidVersion.isSdkAtLeastTarget(26) ? context.startForegroundService(intent) : context.startService(intent);
    }

    public static final ComponentName startServiceForApp(Context context, ApplicationInfo applicationInfo, Intent intent) {
        // Uses the given application's target SDK instead of the calling app's, together with the
        // device SDK.
        return isOreoOrLater(applicationInfo.targetSdkVersion) ? context.startForegroundService(intent) : context.startService(intent);
    }

    // Falls back to starting the service from a blank activity when a background start is refused
    public static final Single startServiceRx(Context context, Intent intent) {
        Single result;
        if (AndroidVersion.isSdkAtLeastTarget(26)) {
            try {
                // The catch handles only this branch. Below 26, an exception from startService
                // reaches the caller directly.
                result = Single.just(context.startService(intent));
            } catch (Exception e) {
                result = ActivityRxRunner.runWithActivityAsync(rx -> startServiceWithActivity(context, intent, (ActivityBlankRx) rx));
            }
        } else {
            result = Single.just(context.startService(intent));
        }

        return result;
    }

    private static Single startServiceWithActivity(Context context, Intent intent, ActivityBlankRx activity) {
        return Single.just(context.startService(intent));
    }
}
