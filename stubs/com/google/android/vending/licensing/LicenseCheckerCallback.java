// Stand-in for Google Play's licence library (LVL) callback interface.
package com.google.android.vending.licensing;

public interface LicenseCheckerCallback {
    int RETRY = 0x0123;

    void allow(int reason);

    void dontAllow(int reason);

    void applicationError(int errorCode);
}
