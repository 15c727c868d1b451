/*
 * Application subclass that installs multidex before anything else runs and, once created, asks a
 * helper to post a notification whenever the privacy policy check reports no agreement. The
 * agreement is tied to the Google Drive API through ActionAgree. Its companion ActionSignOut
 * clears the stored agreement and then signs the Google account out through a blank activity
 * obtained from ActivityRxRunner.
 */
package com.fenvolia.autoremote;

import com.fenvolia.common.PrivacyPolicy;

import androidx.multidex.MultiDex;

import android.content.Context;

import com.fenvolia.autoremote.googledrive.ApiGoogleDrive;
import com.fenvolia.common.AppContextProvider;
import com.fenvolia.common.genericactions.GenericAction;
import com.fenvolia.reactive.ActivityBlankRx;
import com.fenvolia.reactive.ActivityRxRunner;
import com.fenvolia.retrofit.auth.google.startactivityforresult.ActionAgreeToPolicy;
import com.fenvolia.retrofit.auth.google.startactivityforresult.ArgsGoogleAuth;
import com.fenvolia.retrofit.auth.google.startactivityforresult.RxGoogleAuth;
import com.fenvolia.retrofit.auth.google.startactivityforresult.RxGoogleAuthUtilKt;

import kotlin.Unit;

public final class AutoRemote extends AutoRemoteApplication {
	private static final boolean isPolicyAgreed(AutoRemote remote) {
		return PrivacyPolicy.hasAgreed(remote);
	}

	@Override
	public String getPrivacyPolicyUrl() {
		return "https://apps.example/autoremote/privacy-policy/";
	}

	private static final class ActionAgree extends ActionAgreeToPolicy<ActionSignOut>{
		public ActionAgree() {
			super(ApiGoogleDrive.class,new ActionSignOut());
		}
	}

	private static final class ActionSignOut extends GenericAction {
		@Override
		public void execute(Context context) {
			// The stored agreement is reset before signing out, so the policy check reports not
			// agreed even if the asynchronous sign-out never completes.
			PrivacyPolicy.reset(AppContextProvider.getContext(),null);
			ActivityRxRunner.runWithActivity((ActivityBlankRx activityBlankRx) -> {
				// The sign-out is subscribed without an error handler, and nothing waits for its
				// result.
				new RxGoogleAuth(activityBlankRx).signOut(ArgsGoogleAuth.getFromAPI(ApiGoogleDrive.class)).subscribe();
				return Unit.INSTANCE;
			});
		}
	}
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex.install has to run here, right after super, so classes in secondary dex files
		// can be loaded before onCreate uses them.
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Pins commons-logging to its own LogFactoryImpl instead of letting it discover an
		// implementation at runtime.
		System.setProperty("org.apache.commons.logging.LogFactory","org.apache.commons.logging.impl.LogFactoryImpl");
		AutoRemote self = AutoRemote.this;
		// The agreement check is passed as a lambda rather than a value, so the helper reads the
		// current agreement state when it runs the check.
		RxGoogleAuthUtilKt.createNotificationIfNotAgreedToPrivacyPolicy(this, new ActionAgree(),() -> isPolicyAgreed(self));
	}
}
