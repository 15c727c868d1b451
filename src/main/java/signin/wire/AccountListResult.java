package signin.wire;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import java.util.List;

public final class AccountListResult extends Z3.a_2 implements W3.l_2 {
    public static final Parcelable.Creator<AccountListResult> CREATOR = new AccountListResultCreator();

    private final List accounts;
    private final String accountName;

    public AccountListResult(List accounts, String accountName) {
        this.accounts = accounts;
        this.accountName = accountName;
    }

    @Override
    public final Status a() {
        // Status depends only on accountName being non-null. An empty or null accounts list still
        // gives Status.z.
        return this.accountName != null ? Status.z : Status.D;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        List accounts = this.accounts;
        // flags now holds the value from Z3.c_2.a, so the caller's flags are no longer available
        // below.
        flags = Z3.c_2.a(parcel);
        Z3.c_2.p(parcel, 1, accounts, false);
        Z3.c_2.n(parcel, 2, this.accountName, false);
        Z3.c_2.b(parcel, flags);
    }
}
