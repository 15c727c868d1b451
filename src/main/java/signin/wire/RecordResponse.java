package signin.wire;

import Y3.O_2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * statusCode is field 1 and record is field 2. RecordResponseCreator uses the same ids, so
 * renumbering one side breaks the other.
 */
public final class RecordResponse extends Z3.a_2 {
    public static final Parcelable.Creator<RecordResponse> CREATOR = new RecordResponseCreator();
    final int statusCode;
    final O_2 record;

    RecordResponse(int statusCode, O_2 record) {
        this.statusCode = statusCode;
        this.record = record;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = Z3.c_2.a(parcel);
        Z3.c_2.h(parcel, 1, this.statusCode);
        Z3.c_2.m(parcel, 2, this.record, flags, false);
        Z3.c_2.b(parcel, header);
    }
}
