/*
 * Wraps the Firebase instance-ID calls in RxJava types: a background Single that fetches the push
 * token, a Completable that deletes the registration and clears local state, and a lazily created
 * message handler.
 */
package app.push;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import android.content.Context;

import app.rx.RxUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.fenvolia.autoremote.GCMIntentService;
import com.fenvolia.common8.NotificationInfo;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

public abstract class PushRegistry
{
    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls to getService share one
     * handler.
     */
    private static final Lazy serviceLazy = LazyKt.lazy(PushRegistry::createService);
    /**
     * Built once at class load, and every caller of getTokenLazy gets this same Single instance.
     */
    private static final Single tokenLazy = RxUtils.runInBackground(
            PushRegistry::fetchToken);

    public static final GCMIntentService.GcmMessageHandler getService()
    {
        return (GCMIntentService.GcmMessageHandler)PushRegistry.serviceLazy.getValue();
    }

    public static final Single getTokenLazy()
    {
        return tokenLazy;
    }

    private static final GCMIntentService.GcmMessageHandler createService()
    {
        return new GCMIntentService.GcmMessageHandler();
    }

    private static final String fetchToken()
    {
        String s;
        try {
            s = FirebaseInstanceId.getInstance().getToken("YOUR_FCM_SENDER_ID", "FCM");
        } catch (IOException e) {
            // Rethrown unchecked because fetchToken declares no checked exceptions.
            throw new RuntimeException(e);
        }
        // A null token fails here with a NullPointerException instead of being returned.
        Intrinsics.checkNotNullExpressionValue(s, "getToken(...)");

        return s;

    }

    public static final Completable unregister(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        return RxUtils.completableFromRunnable(() -> unregisterBlocking(context));
    }

    private static final Unit unregisterBlocking(Context context) {
        try {
            FirebaseInstanceId instance = FirebaseInstanceId.getInstance();
            // If this throws, the token deletion and local unregistration below are skipped and
            // only the notification is shown.
            instance.deleteInstanceId();
            instance.deleteToken("YOUR_FCM_SENDER_ID", "FCM");

            GCMIntentService.handleUnregistration(context);
        } catch (IOException e) {
            // The failure is reported as a notification and swallowed, so the returned Completable
            // completes without an error.
            new NotificationInfo(context)
                    .setId("cantunregister")
                    .setTitle("Couldn't unregister")
                    .setText("Sorry, couldn't unregister AutoRemote. Can you try again please?")
                    .notifyAutomaticType();
        }
        return Unit.INSTANCE;
    }

}
