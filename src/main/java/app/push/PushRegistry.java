package app.push;

import R6.g_2;
import R6.h_2;
import R6.y_2;

import android.content.Context;

import app.rx.RxUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.fenvolia.autoremote.GCMIntentService;
import com.fenvolia.common8.NotificationInfo;

import e7.p_2;

import java.io.IOException;

import x6.a_2;
import x6.o_2;

public abstract class PushRegistry
{
    /**
     * The handler is built once, on the first getService call.
     */
    private static final g_2 serviceLazy = h_2.a(PushRegistry::createService);
    private static final o_2 tokenLazy = RxUtils.runInBackground(
            PushRegistry::fetchToken);

    public static final GCMIntentService.GcmMessageHandler getService()
    {
        return (GCMIntentService.GcmMessageHandler)PushRegistry.serviceLazy.getValue();
    }

    public static final o_2 getTokenLazy()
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
        // This call blocks and can throw IOException, so it must stay off the main thread.
        s = FirebaseInstanceId.getInstance().getToken("YOUR_FCM_SENDER_ID", "FCM");
        p_2.e(s, "getToken(...)");

        return s;

    }

    public static final a_2 unregister(Context context) {
        p_2.f(context, "context");

        // The blocking deletions run inside the completable rather than at call time.
        return RxUtils.completableFromRunnable(() -> unregisterBlocking(context));
    }

    private static final y_2 unregisterBlocking(Context context) {
        try {
            FirebaseInstanceId instance = FirebaseInstanceId.getInstance();
            // Both deletions must succeed before local unregistration runs.
            instance.deleteInstanceId();
            instance.deleteToken("YOUR_FCM_SENDER_ID", "FCM");

            GCMIntentService.handleUnregistration(context);
        } catch (IOException e) {
            // Any IOException is reported to the user here and not rethrown, and local
            // registration state is left as it was.
            new NotificationInfo(context)
                    .setId("cantunregister")
                    .setTitle("Couldn't unregister")
                    .setText("Sorry, couldn't unregister AutoRemote. Can you try again please?")
                    .notifyAutomaticType();
        }
        // Returned on both paths, so the completable completes even when deleting the token
        // failed.
        return y_2.a;
    }

}
