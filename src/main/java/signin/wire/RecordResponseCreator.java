package signin.wire;

import Y3.O_2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Missing fields leave statusCode at 0 and record null. The object is built anyway, so callers see
 * defaults rather than an error.
 */
public final class RecordResponseCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = Z3.b_2.v(parcel);
        int statusCode = 0;
        O_2 record = null;

        while(parcel.dataPosition() < end) {
            int header = Z3.b_2.o(parcel);
            switch(Z3.b_2.l(header)) {
                case 1:
                    statusCode = Z3.b_2.q(parcel, header);
                    break;
                case 2:
                    record = (O_2) Z3.b_2.e(parcel, header, O_2.CREATOR);
                    break;
                // Unknown ids go to Z3.b_2.u and the loop keeps going.
                default:
                    Z3.b_2.u(parcel, header);
            }
        }

        Z3.b_2.k(parcel, end);
        return new RecordResponse(statusCode, record);
    }

    @Override
    public final Object[] newArray(int size) {
        return new RecordResponse[size];
    }
}
