/*
 * Builds a device identifier and checks or releases license keys against the license server. The
 * last license outcome is cached in a boolean preference. checkLicense first resolves the
 * identifier through getAndroidId, then calls the server and updates the cache. releaseKey resets
 * a key and clears the cache on success. The server client is created lazily on the first check or
 * release.
 */
package com.fenvolia.retrofit.direct;

import kotlin.Lazy;
import kotlin.LazyKt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import app.rx.RxUtils;

import com.fenvolia.common.BooleanPrefDelegate;
import com.fenvolia.common.CommonAndroidUtils;
import com.fenvolia.common.Util;
import com.fenvolia.common8.AndroidVersion;

import java.util.concurrent.Callable;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import kotlin.reflect.KProperty;

import io.reactivex.rxjava3.core.Single;

@SuppressLint({"MissingPermission", "HardwareIds"})
public final class DirectPurchase {
    // getAndroidId refuses to run unless this permission is granted, because the telephony
    // identifiers need it.
    private final String neededPermissions = "android.permission.READ_PHONE_STATE";
    private final Context context;
    // Read and written only through isLicensedCache and setLicensedCache, using
    // delegatedProperties[0] as the property reference.
    private final BooleanPrefDelegate isLicensedCacheDelegate = new BooleanPrefDelegate(
            false,
            null,
            "isPrefActive",
            null,
            11,
            null);
    // Lazy, so the Companion and its client are not built until the first server call.
    private final Lazy clientDelegate = LazyKt.lazy(new Function0<ApiTaskerServerLicense>() {
        @Override
        public final ApiTaskerServerLicense invoke() {
            return ApiTaskerServerLicense.companion.getClient();
        }
    });

    public DirectPurchase(Context context) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    // Without the permission it returns a failed Single instead of throwing. On success the value
    // is prefixed with the package name: package "a.b" and id "123" give "a.b:123".
    public final Single<String> getAndroidId() {
        if (!Util.hasPermission(context, neededPermissions))
            return Single.error(new RuntimeException("Needs Phone State permissions"));

        // Tries MEID, IMEI and device id in turn, then falls back to the secure android id
        Single<String> androidIdObservable = RxUtils.runInBackground(new Function0<String>() {
            @Override
            public final String invoke() {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String deviceId = null;
                if (telephonyManager == null) {
                    Log.w("DirectPurchase", "getDeviceID: no telephony manager");
                } else {
                    // getMeid and getImei exist only from API 26, so older devices go straight to
                    // getDeviceId.
                    if (AndroidVersion.isSdkAtLeast(26)) {
                        deviceId = (String) CommonAndroidUtils.executeSafely(
                                null,
                                new Function0<String>() {
                                    @Override
                                    public final String invoke() {
                                        return telephonyManager.getMeid();
                                    }
                                },
                                1,
                                null
                        );
                        // Each result goes through isDeviceIdInvalid, so a null, empty or all-zero
                        // value moves on to the next source.
                        if (DirectPurchaseKt.isDeviceIdInvalid(deviceId))
                            deviceId = (String) CommonAndroidUtils.executeSafely(
                                    null,
                                    new Function0<String>() {
                                        @Override
                                        public final String invoke() {
                                            return telephonyManager.getImei();
                                        }
                                    },
                                    1,
                                    null
                            );
                        if (DirectPurchaseKt.isDeviceIdInvalid(deviceId))
                            deviceId = (String) CommonAndroidUtils.executeSafely(
                                    null,
                                    new Function0<String>() {
                                        @Override
                                        public final String invoke() {
                                            return telephonyManager.getDeviceId();
                                        }
                                    },
                                    1,
                                    null
                            );
                    } else deviceId = (String) CommonAndroidUtils.executeSafely(
                            null,
                            new Function0<String>() {
                                @Override
                                public final String invoke() {
                                    return telephonyManager.getDeviceId();
                                }
                            },
                            1,
                            null
                    );
                }
                // A non-empty secure id is returned as is. Otherwise deviceId takes that empty or
                // null value and falls through to the placeholder below.
                if (DirectPurchaseKt.isDeviceIdInvalid(deviceId)) {
                    String androidId = (String) CommonAndroidUtils.executeSafely(
                            null,
                            new Function0<String>() {
                                @Override
                                public final String invoke() {
                                    return Settings.Secure.getString(context.getContentResolver(), "android_id");
                                }
                            },
                            1,
                            null
                    );
                    if (!TextUtils.isEmpty(androidId)) return androidId;
                    deviceId = androidId;
                }
                // Null and empty both become "0000000", which still gets the package prefix in the
                // map step.
                return TextUtils.isEmpty(deviceId) || deviceId == null ? "0000000" : deviceId;
            }
        });
        return androidIdObservable.map(it -> {
            Intrinsics.checkNotNullParameter(it, "it");
            return context.getPackageName() + ":" + it;
        });
    }

    private boolean isLicensedCache() {
        return isLicensedCacheDelegate.getValue(this, delegatedProperties[0]);
    }

    private void setLicensedCache(boolean z) {
        isLicensedCacheDelegate.setValue(this, delegatedProperties[0], z);
    }

    // Reads only the cached flag, without a network call.
    public final boolean getLastLicenseCheck() {
        return isLicensedCache();
    }

    public final Context getContext() {
        return context;
    }

    public final String getNeededPermissions() {
        return neededPermissions;
    }

    // Runs in the background and blocks on each step in turn. The cache is set true only on a
    // successful response and set false if the server call throws. An unsuccessful response leaves
    // the cache unchanged.
    public final Single<ResponseTaskerServerLicense> checkLicense(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return RxUtils.runInBackground(
                new Function0() {
                    @Override
                    public final ResponseTaskerServerLicense invoke() {
                        // Sits outside the try, so a missing permission error propagates without
                        // touching the cache.
                        String androidId = (String) DirectPurchase.this.getAndroidId().blockingGet();
                        ResponseTaskerServerLicense licenseFirst;
                        try {
                            licenseFirst = (ResponseTaskerServerLicense) DirectPurchase.this.getClient().check(key, androidId).blockingGet();
                            if (licenseFirst != null && licenseFirst.getSuccess())
                                DirectPurchase.this.setLicensedCache(true);
                        } catch (Exception e) {
                            DirectPurchase.this.setLicensedCache(false);
                            throw e;
                        }
                        // Guards against a null response before handing it to the Single.
                        Intrinsics.checkNotNull(licenseFirst);
                        return licenseFirst;
                    }
                }
        );
    }

    private ApiTaskerServerLicense getClient() {
        return (ApiTaskerServerLicense) clientDelegate.getValue();
    }

    // Sends only the key, without the device identifier. The cache is cleared only when the server
    // reports success.
    public final Single<ResponseTaskerServerLicense> releaseKey(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return RxUtils.runInBackground(
                new Function0<ResponseTaskerServerLicense>() {
                    @Override
                    public final ResponseTaskerServerLicense invoke() {
                        ResponseTaskerServerLicense reset = DirectPurchase.this.getClient().reset(key).blockingGet();
                        if (reset != null && reset.getSuccess())
                            DirectPurchase.this.setLicensedCache(false);
                        Intrinsics.checkNotNull(reset);
                        return reset;
                    }
                }
        );
    }

    // Property reference that the preference delegate receives; index 0 is its only entry.
    static final KProperty[] delegatedProperties = {Reflection.mutableProperty1(new MutablePropertyReference1Impl(DirectPurchase.class, "isLicensedCache", "isLicensedCache()Z", 0))};
}
