/*
 * Result of a sign-in attempt as an Android result code plus an optional Intent, parcelled in
 * SafeParcel form with field ids 1 to 3 and read back by SignInResultCreator. Success depends only
 * on resultCode being 0, and the account is taken from the Intent extra named
 * "googleSignInAccount".
 */
package signin.wire;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.api.Result;

public final class SignInResult extends AbstractSafeParcelable implements Result {
    public static final Parcelable.Creator<SignInResult> CREATOR = new SignInResultCreator();
    final int version;

    private int resultCode;
    private Intent data;

    SignInResult(int version, int resultCode, Intent data) {
        this.version = version;
        this.resultCode = resultCode;
        this.data = data;
    }

    /**
     * Public callers always get version 1; SignInResultCreator sets whatever the parcel holds, or
     * 0 when field 1 is absent.
     */
    public SignInResult(int resultCode, Intent data) {
        this(1, resultCode, data);
    }

    public boolean isSuccess() {
        return getStatus().isSuccess();
    }

    public com.google.android.gms.auth.api.signin.GoogleSignInAccount getAccount() {
        // No Intent, or an Intent without that extra, gives null.
        return data == null ? null : data.getParcelableExtra("googleSignInAccount");
    }

    @Override
    public final Status getStatus() {
        // Any nonzero resultCode yields Status.RESULT_CANCELED.
        return resultCode == 0 ? Status.RESULT_SUCCESS : Status.RESULT_CANCELED;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int versionFieldId = 1;
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, versionFieldId, version);
        SafeParcelWriter.writeInt(parcel, 2, resultCode);
        SafeParcelWriter.writeParcelable(parcel, 3, data, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
