package signin.wire;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads fields by id, in any order, until end. A field missing from the parcel keeps its default
 * of 0 or null.
 */
public final class SignInResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int version = 0;
        int end = Z3.b_2.v(parcel);
        int resultCode = 0;
        Intent data = null;

        while (parcel.dataPosition() < end) {
            int header = Z3.b_2.o(parcel);
            switch (Z3.b_2.l(header)) {
                case 1:
                    version = Z3.b_2.q(parcel, header);
                    break;
                case 2:
                    resultCode = Z3.b_2.q(parcel, header);
                    break;
                case 3:
                    data = (Intent) Z3.b_2.e(parcel, header, Intent.CREATOR);
                    break;
                // Ids other than 1 to 3 go to Z3.b_2.u, so the read does not fail on them.
                default:
                    Z3.b_2.u(parcel, header);
            }
        }

        Z3.b_2.k(parcel, end);
        return new SignInResult(version, resultCode, data);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SignInResult[size];
    }
}
