// Stand-in for Google Play in-app billing (a store service): always answers unpaid.
package com.fenvolia.common.billing;

import android.content.Context;

import io.reactivex.rxjava3.core.Single;

public abstract class InAppBilling {
    public static Single<Boolean> checkPurchased(Context context, String... skus) {
        return Single.just(false);
    }
}
