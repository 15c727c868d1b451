/*
 * Parcelable pair of a status code and a zat record, written in SafeParcel form as field 1 and
 * field 2. RecordResponseCreator reads them back, and SignInServiceProxy.sendCallbackRequest sends
 * one to the service.
 */
package signin.wire;

import com.google.android.gms.common.internal.zat;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class RecordResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<RecordResponse> CREATOR = new RecordResponseCreator();
    final int statusCode;
    final zat record;

    RecordResponse(int statusCode, zat record) {
        this.statusCode = statusCode;
        this.record = record;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.statusCode);
        // A null record is omitted here and comes back null when read.
        SafeParcelWriter.writeParcelable(parcel, 2, this.record, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
