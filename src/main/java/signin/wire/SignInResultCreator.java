/*
 * Rebuilds a SignInResult from its SafeParcel form. It reads version, resultCode and the Intent
 * from field ids 1, 2 and 3 up to the end position given by the object header, then checks that
 * the read stopped exactly there.
 */
package signin.wire;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SignInResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Absent fields keep these defaults: version 0, unlike the public constructor's 1;
        // resultCode 0, which getStatus treats as success; and a null Intent.
        int version = 0;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int resultCode = 0;
        Intent data = null;

        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    version = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    resultCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    data = (Intent) SafeParcelReader.createParcelable(parcel, header, Intent.CREATOR);
                    break;
                // Ids other than 1 to 3 go to SafeParcelReader.skipUnknownField, so the read does not
                // fail on them.
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }

        SafeParcelReader.ensureAtEnd(parcel, end);
        // Uses the package-private constructor so the parcelled version is kept.
        return new SignInResult(version, resultCode, data);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SignInResult[size];
    }
}
