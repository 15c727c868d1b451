package com.fenvolia.retrofit.direct;

public final class ResponseLicenseList {
    private LicenseList licenses;

    public final LicenseList getLicenses() {
        return licenses;
    }
}
