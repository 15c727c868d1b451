package signin.wire;

import Y3.Q_2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This is the payload passed to SignInCallbacks.onResult. Ids 1 to 3 are statusCode, response and
 * details.
 */
public final class AuthResponse extends Z3.a_2 {
    public static final Parcelable.Creator<AuthResponse> CREATOR = new AuthResponseCreator();
    final int statusCode;

    private final V3.b_2 response;
    private final Q_2 details;

    AuthResponse(int statusCode, V3.b_2 response, Q_2 details) {
        this.statusCode = statusCode;
        this.response = response;
        this.details = details;
    }

    /**
     * Returns null when the parcel lacked field 2. getDetails does the same for field 3.
     */
    public final V3.b_2 getResponse() {
        return this.response;
    }

    public final Q_2 getDetails() {
        return this.details;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = Z3.c_2.a(parcel);
        Z3.c_2.h(parcel, 1, this.statusCode);
        Z3.c_2.m(parcel, 2, this.response, flags, false);
        Z3.c_2.m(parcel, 3, this.details, flags, false);
        Z3.c_2.b(parcel, header);
    }
}
