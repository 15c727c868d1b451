package signin.wire;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

/**
 * Parcelable result whose status depends only on resultCode. SignInResultCreator rebuilds it from
 * the same field ids.
 */
public final class SignInResult extends Z3.a_2 implements W3.l_2 {
    public static final Parcelable.Creator<SignInResult> CREATOR = new SignInResultCreator();
    final int version;

    private int resultCode;
    private Intent data;

    SignInResult(int version, int resultCode, Intent data) {
        this.version = version;
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public final Status a() {
        // Any nonzero resultCode yields Status.D.
        return resultCode == 0 ? Status.z : Status.D;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Ids 1 to 3 must match the cases in SignInResultCreator, or fields land in the wrong
        // place.
        int versionFieldId = 1;
        int header = Z3.c_2.a(parcel);
        Z3.c_2.h(parcel, versionFieldId, version);
        Z3.c_2.h(parcel, 2, resultCode);
        Z3.c_2.m(parcel, 3, data, flags, false);
        Z3.c_2.b(parcel, header);
    }
}
