/*
 * Rebuilds a RecordResponse from its SafeParcel form. It walks field headers from the current
 * position to the end given by the object header, keeps ids 1 and 2, and confirms the read stopped
 * exactly at that end.
 */
package signin.wire;

import com.google.android.gms.common.internal.zat;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class RecordResponseCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // A missing field leaves statusCode 0 and record null.
        int statusCode = 0;
        zat record = null;

        while(parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch(SafeParcelReader.getFieldId(header)) {
                case 1:
                    statusCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    // The nested record is rebuilt by zat.CREATOR.
                    record = (zat) SafeParcelReader.createParcelable(parcel, header, zat.CREATOR);
                    break;
                // Unknown ids go to SafeParcelReader.skipUnknownField and the loop keeps going.
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }

        // Compares the final position with end after the loop.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new RecordResponse(statusCode, record);
    }

    @Override
    public final Object[] newArray(int size) {
        return new RecordResponse[size];
    }
}
