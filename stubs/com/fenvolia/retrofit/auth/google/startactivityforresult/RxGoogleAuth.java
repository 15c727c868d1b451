// Stand-in for Google sign-in (a sign-in service that can't be reached here): keeps which API's services are signed in, in the app's preferences.
package com.fenvolia.retrofit.auth.google.startactivityforresult;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvolia.common.AppContextProvider;
import com.fenvolia.reactive.ActivityBlankRx;

import android.accounts.Account;
import android.content.Intent;

import com.fenvolia.common.PreferenceStore;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.util.UUID;

import signin.wire.SignInResult;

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
        return Completable.fromAction(() -> accounts().edit().remove(args.apiClass.getName()).remove("token:" + args.apiClass.getName()).apply());
    }

    /** Signs in as the local account named by the "google_account_name" setting; canceled when unset. */
    public Single<SignInResult> signIn(ArgsGoogleAuth args) {
        return Single.fromCallable(() -> {
            String name = PreferenceStore.getString(AppContextProvider.getContext(), "google_account_name");
            if (name == null || name.isEmpty()) return new SignInResult(1, null);
            accounts().edit().putString(args.apiClass.getName(), name).apply();
            Intent data = new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.fromAccount(new Account(name, "com.google")));
            return new SignInResult(0, data);
        });
    }

    public static Single<String> getToken(Class<?> apiClass) {
        String token = accounts().getString("token:" + apiClass.getName(), null);
        return token != null ? Single.just(token) : refreshToken(apiClass);
    }

    /** Makes a new opaque token for the signed-in account and remembers it. */
    public static Single<String> refreshToken(Class<?> apiClass) {
        return Single.fromCallable(() -> {
            if (!isSignedInForService(apiClass)) throw new IllegalStateException("Not signed in");
            String token = UUID.randomUUID().toString();
            accounts().edit().putString("token:" + apiClass.getName(), token).apply();
            return token;
        });
    }

    public static void handleSignInIfNeededFromActivity(Class<?> apiClass) {
    }
}
