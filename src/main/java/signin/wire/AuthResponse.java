/*
 * Parcelable wrapper for a status code, a ConnectionResult and a zav value, written in SafeParcel
 * form with field ids 1 to 3; AuthResponseCreator reads the same ids back. SignInCallbacksStub
 * unpacks it from code 8 calls and hands it to onResult.
 */
package signin.wire;

import com.google.android.gms.common.internal.zav;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class AuthResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AuthResponse> CREATOR = new AuthResponseCreator();
    final int statusCode;

    private final ConnectionResult response;
    private final zav details;

    AuthResponse(int statusCode, ConnectionResult response, zav details) {
        this.statusCode = statusCode;
        this.response = response;
        this.details = details;
    }

    public final ConnectionResult getResponse() {
        return this.response;
    }

    public final zav getDetails() {
        return this.details;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.statusCode);
        // With false, a null response or details is left out of the parcel, and
        // AuthResponseCreator then keeps that field null.
        SafeParcelWriter.writeParcelable(parcel, 2, this.response, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 3, this.details, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
