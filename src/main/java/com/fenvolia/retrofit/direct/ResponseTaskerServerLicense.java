/*
 * Server reply for the check, reset and delete calls; DirectPurchase reads only the success flag
 * to update its license cache.
 */
package com.fenvolia.retrofit.direct;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ResponseTaskerServerLicense {
    private final boolean success;

    public ResponseTaskerServerLicense(boolean z) {
        this.success = z;
    }

    public ResponseTaskerServerLicense() {
        // Mask 1 forces success to false, so a default-built response reads as failed.
        this(false, 1, null);
    }

    public final boolean getSuccess(){
        return success;
    }

    // Bit 1 of mask makes success default to false
    public ResponseTaskerServerLicense(boolean success, int mask, DefaultConstructorMarker defObj) {
        this((mask & 1) != 0 ? false : success);
    }


}
