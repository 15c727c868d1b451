// Stand-in for Google Play in-app billing (a store service): answers unpaid unless a test sets otherwise.
package com.fenvolia.common.billing;

import android.content.Context;

import io.reactivex.rxjava3.core.Single;

public abstract class InAppBilling {
    private static boolean purchased = false;

    /** Only a test's own call may set a purchase. */
    public static void setPurchasedForTest(boolean value) {
        purchased = value;
    }

    public static Single<Boolean> checkPurchased(Context context, String... skus) {
        return Single.just(purchased);
    }
}
