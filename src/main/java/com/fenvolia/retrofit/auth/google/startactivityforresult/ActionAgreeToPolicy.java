package com.fenvolia.retrofit.auth.google.startactivityforresult;

import android.app.NotificationManager;
import android.content.Context;

import com.fenvolia.common.PrivacyPolicy;
import com.fenvolia.common.genericactions.GenericAction;

/**
 * Agrees to the privacy policy for the services of an API and removes the policy notification;
 * the disagree action undoes a former agreement (e.g. signs out of those services).
 */
public class ActionAgreeToPolicy<T extends GenericAction> extends GenericAction {
    private final Class<?> apiClass;
    private final T disagreeAction;

    public ActionAgreeToPolicy(Class<?> apiClass, T disagreeAction) {
        this.apiClass = apiClass;
        this.disagreeAction = disagreeAction;
    }

    public Class<?> getApiClass() {
        return apiClass;
    }

    public T getDisagreeAction() {
        return disagreeAction;
    }

    @Override
    public void execute(Context context) {
        PrivacyPolicy.agree(context);
        context.getSystemService(NotificationManager.class).cancel(RxGoogleAuthUtilKt.PRIVACY_POLICY_NOTIFICATION_ID);
    }
}
