/*
 * Request body for the delete endpoint, carrying the keys to remove and a secret. Either may be
 * null.
 */
package com.fenvolia.retrofit.direct;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class RequestDeleteLicenses {
    private final String[] keys;
    private final String secret;

    public RequestDeleteLicenses() {
        // Mask 3 sets both bits, so keys and secret are both null.
        this(null, null, 3, null);
    }

    public RequestDeleteLicenses(String[] keys) {
        // Mask 2 keeps keys and leaves secret null.
        this(keys, null, 2, null);
    }

    public final String[] getKeys() {
        return keys;
    }

    public final String getSecret() {
        return secret;
    }

    public RequestDeleteLicenses(String[] keys, String str) {
        this.keys = keys;
        this.secret = str;
    }

    // Each bit set in i replaces the matching argument with null
    public RequestDeleteLicenses(String[] strArr, String str, int i, DefaultConstructorMarker defObj) {
        // With mask 1, for example, the keys become null and the secret is kept.
        this((i & 1) != 0 ? null : strArr, (i & 2) != 0 ? null : str);
    }

}
