/*
 * Helpers that unwrap server license responses, giving callers a non-null list in place of a null
 * one.
 */
package com.fenvolia.retrofit.direct;

import kotlin.jvm.internal.Intrinsics;

public final class ApiTaskerServerLicenseKt {

    public static final String[] getResult(ResponseGeneratedLicenses responseGeneratedLicenses) {
        // Throws if the response itself is null.
        Intrinsics.checkNotNullParameter(responseGeneratedLicenses, "<this>");
        return responseGeneratedLicenses.getKeys();
    }

    public static final LicenseList getResult(ResponseLicenseList responseLicenseList) {
        Intrinsics.checkNotNullParameter(responseLicenseList, "<this>");
        LicenseList licenses = responseLicenseList.getLicenses();
        // A missing licenses field yields an empty LicenseList, so callers never receive null.
        return licenses == null ? new LicenseList() : licenses;
    }

}
