/*
 * Wraps the key array returned by the generate endpoint and rejects a null array at construction.
 */
package com.fenvolia.retrofit.direct;

import kotlin.jvm.internal.Intrinsics;

public final class ResponseGeneratedLicenses {
    private final String[] keys;

    public ResponseGeneratedLicenses(String[] keys) {
        // Throws if keys is null, so getKeys never returns null for objects built here.
        Intrinsics.checkNotNullParameter(keys, "keys");
        this.keys = keys;
    }

    public final String[] getKeys() {
        return this.keys;
    }
}
