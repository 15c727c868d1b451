/*
 * Wraps a single License and rejects null at construction, so getLicense never returns null for
 * objects built here.
 */
package com.fenvolia.retrofit.direct;

import kotlin.jvm.internal.Intrinsics;

public final class ResponseLicenseKey{
    private final License license;

    public ResponseLicenseKey(License license) {
        Intrinsics.checkNotNullParameter(license, "license");
        this.license = license;
    }

    public final License getLicense() {
        return this.license;
    }
}
