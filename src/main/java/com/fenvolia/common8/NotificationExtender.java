/*
 * Base for objects that add styling to a Notification.Builder for one NotificationInfo. Callers go
 * through extend, which checks the subclass's minimum SDK before delegating to extendNotification,
 * while onArgsReady is a separate hook. The Context comes from the NotificationInfo and is fetched
 * lazily.
 */
package com.fenvolia.common8;

import kotlin.Lazy;
import kotlin.LazyKt;

import android.app.Notification;
import android.content.Context;

public abstract class NotificationExtender {
    private final NotificationInfo notificationInfo;
    private final Lazy contextLazy;

    public NotificationExtender(NotificationInfo notificationInfo) {
        this.notificationInfo = notificationInfo;
        NotificationExtender extender = this;
        // The lambda captures the extender, not a context, so the NotificationInfo's context is
        // read on the first getContext and then cached.
        contextLazy = LazyKt.lazy(() -> contextOf(extender));
    }

    public abstract int getMinSdk();

    public abstract void onArgsReady(NotificationArgs args);

    // Leaves the builder untouched on devices below the extender's minimum SDK
    public final ExtenderResult extend(Notification.Builder builder, Object args) {
        // The cast to NotificationArgs happens only after the SDK check passes, and it throws
        // ClassCastException for any other type.
        return AndroidVersion.isSdkBelow(this.getMinSdk()) ? new ExtenderResult(false) : this.extendNotification(builder, (NotificationArgs)args);
    }

    protected abstract ExtenderResult extendNotification(Notification.Builder builder, NotificationArgs args);

    protected final Context getContext() {
        return (Context)contextLazy.getValue();
    }

    public final NotificationInfo getNotificationInfo() {
        return notificationInfo;
    }

    private static final Context contextOf(NotificationExtender extender) {
        return extender.notificationInfo.getContext();
    }
}
