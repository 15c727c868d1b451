// Stand-in for the licence server that verifies unlock keys: it always refuses.
package com.fenvolia.common.license;

import android.content.Context;

public abstract class LicenseServer {
    public static boolean isLicensed(Context context, String packageName, String publicKey) {
        return false;
    }
}
