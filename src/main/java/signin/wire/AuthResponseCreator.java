/*
 * Reads an AuthResponse back from its SafeParcel form, matching field ids 1 to 3 written by
 * AuthResponse.writeToParcel. Nested values are rebuilt through the CREATOR of ConnectionResult
 * and of zav.
 */
package signin.wire;

import com.google.android.gms.common.internal.zav;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AuthResponseCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // These defaults hold for fields absent from the parcel: statusCode 0, response and
        // details null.
        zav details = null;
        ConnectionResult response = null;
        int statusCode = 0;

        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    statusCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    response = (ConnectionResult) SafeParcelReader.createParcelable(parcel, header, ConnectionResult.CREATOR);
                    break;
                case 3:
                    details = (zav) SafeParcelReader.createParcelable(parcel, header, zav.CREATOR);
                    break;
                default:
                    // Unknown ids are skipped instead of failing the read.
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }

        // Checks that reading stopped at the end given by the object header.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new AuthResponse(statusCode, response, details);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AuthResponse[size];
    }
}
