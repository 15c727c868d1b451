/*
 * Keeps one process-wide MediaSessionHolder, created on the first getInstance call through a
 * Kotlin lazy, so every caller, including MediaNotificationExtender, shares the same media
 * session.
 */
package com.fenvolia.common8;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class SharedInstanceHolder {
    private static final Lazy instance = LazyKt.lazy(SharedInstanceHolder::createInstance);

    public static final MediaSessionHolder getInstance() {
        return getLazyInstance();
    }

    private static final MediaSessionHolder getLazyInstance() {
        return (MediaSessionHolder)instance.getValue();
    }

    private static final MediaSessionHolder createInstance() {
        return new MediaSessionHolder();
    }
}
