package signin.wire;

import Y3.Q_2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads fields in whatever order they appear, and a repeated id overwrites the earlier value.
 * Absent fields stay 0 or null, and AuthResponse is built anyway.
 */
public final class AuthResponseCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = Z3.b_2.v(parcel);
        Q_2 details = null;
        V3.b_2 response = null;
        int statusCode = 0;

        while (parcel.dataPosition() < end) {
            int header = Z3.b_2.o(parcel);
            switch (Z3.b_2.l(header)) {
                case 1:
                    statusCode = Z3.b_2.q(parcel, header);
                    break;
                case 2:
                    response = (V3.b_2) Z3.b_2.e(parcel, header, V3.b_2.CREATOR);
                    break;
                case 3:
                    details = (Q_2) Z3.b_2.e(parcel, header, Q_2.CREATOR);
                    break;
                default:
                    Z3.b_2.u(parcel, header);
            }
        }

        Z3.b_2.k(parcel, end);
        return new AuthResponse(statusCode, response, details);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AuthResponse[size];
    }
}
