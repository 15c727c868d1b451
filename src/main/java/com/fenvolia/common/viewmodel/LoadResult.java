/*
 * Wraps the outcome of a load as either a SuccessResult carrying a value or an ErrorResult
 * carrying a throwable, each with an optional message. Every field is final, so a result does not
 * change after it is built.
 */
package com.fenvolia.common.viewmodel;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class LoadResult<T> {
    private final String message;
    private final Object value;
    private final Throwable error;

    private LoadResult(Object obj, Throwable th, String str) {
        this.value = obj;
        this.error = th;
        this.message = str;
    }

    /**
     * Unchecked cast: T is not checked at run time, so a wrong type fails only where the caller
     * uses the value.
     */
    public final T getValue() {
        return (T) this.value;
    }

    public final String getMessage() {
        return this.message;
    }

    public LoadResult(Object obj, Throwable th, String str, DefaultConstructorMarker marker) {
        this(obj, th, str);
    }

    // Kotlin default-argument constructor: an omitted message falls back to the error's message
    public LoadResult(Object obj, Throwable th, String str, int mask, DefaultConstructorMarker marker) {
        // Example: mask 4 with a non-null th gives the message th.getMessage(); mask 6 drops th
        // first, so the message is null too.
        this((mask & 1) != 0 ? null : obj, (mask & 2) != 0 ? null : th,
                (mask & 4) != 0 ? ((mask & 2) != 0 ? null : th) != null ? ((mask & 2) != 0 ? null : th).getMessage() : null : str,
                null);
    }

    public static final class ErrorResult extends LoadResult {
        public ErrorResult(Throwable error, String str, Object obj) {
            super(obj, error, str, null);
        }

        // Kotlin default-argument constructor: an omitted message falls back to the error's message
        public ErrorResult(Throwable error, String str, Object obj, int mask, DefaultConstructorMarker marker) {
            // Example: new ErrorResult(e, null, null, 6, null) keeps e, takes the message from
            // e.getMessage() and leaves the value null; with mask 7 the error and the message are
            // both null.
            this((mask & 1) != 0 ? null : error,
                    (mask & 2) != 0 ? ((mask & 1) != 0 ? null : error) != null ? ((mask & 1) != 0 ? null : error).getMessage() : null : str,
                    (mask & 4) != 0 ? null : obj);
        }
    }

    public static final class SuccessResult<T> extends LoadResult<T> {
        public SuccessResult(Object value, String str) {
            super(value, null, str, null);
        }

        public SuccessResult(Object value, String str, int mask, DefaultConstructorMarker marker) {
            // Only mask bit 2 is read: mask 2 gives a null message, and value is always kept.
            this(value, (mask & 2) != 0 ? null : str);
        }
    }


}
