package signin.wire;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import java.util.List;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.api.Result;

public final class AccountListResult extends AbstractSafeParcelable implements Result {
    public static final Parcelable.Creator<AccountListResult> CREATOR = new AccountListResultCreator();

    private final List accounts;
    private final String accountName;

    public AccountListResult(List accounts, String accountName) {
        this.accounts = accounts;
        this.accountName = accountName;
    }

    @Override
    public final Status getStatus() {
        // Status depends only on accountName being non-null. An empty or null accounts list still
        // gives Status.RESULT_SUCCESS.
        return this.accountName != null ? Status.RESULT_SUCCESS : Status.RESULT_CANCELED;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        List accounts = this.accounts;
        // flags now holds the value from SafeParcelWriter.beginObjectHeader, so the caller's flags
        // are no longer available below.
        flags = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeStringList(parcel, 1, accounts, false);
        SafeParcelWriter.writeString(parcel, 2, this.accountName, false);
        SafeParcelWriter.finishObjectHeader(parcel, flags);
    }
}
