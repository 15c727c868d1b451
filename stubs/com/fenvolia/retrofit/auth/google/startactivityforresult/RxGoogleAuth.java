// Stand-in for Google sign-in (a sign-in service that can't be reached here): keeps which API's services are signed in, in the app's preferences.
package com.fenvolia.retrofit.auth.google.startactivityforresult;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvolia.common.AppContextProvider;
import com.fenvolia.reactive.ActivityBlankRx;

import io.reactivex.rxjava3.core.Completable;

public final class RxGoogleAuth {
    private final ActivityBlankRx activity;

    public RxGoogleAuth(ActivityBlankRx activity) {
        this.activity = activity;
    }

    private static SharedPreferences accounts() {
        return AppContextProvider.getContext().getSharedPreferences("googleauth", Context.MODE_PRIVATE);
    }

    public static boolean isSignedInForService(Class<?> apiClass) {
        return getAccountForService(apiClass) != null;
    }

    public static String getAccountForService(Class<?> apiClass) {
        return accounts().getString(apiClass.getName(), null);
    }

    public Completable signOut(ArgsGoogleAuth args) {
        return Completable.fromAction(() -> accounts().edit().remove(args.apiClass.getName()).apply());
    }
}
