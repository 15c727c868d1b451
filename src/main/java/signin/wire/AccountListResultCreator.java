package signin.wire;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Mirrors AccountListResult.writeToParcel: id 1 is accounts and id 2 is accountName. A field
 * missing from the parcel stays null, and a null accountName makes a() return Status.D.
 */
public final class AccountListResultCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = Z3.b_2.v(parcel);
        ArrayList accounts = null;
        String accountName = null;

        while(parcel.dataPosition() < end) {
            int header = Z3.b_2.o(parcel);
            switch (Z3.b_2.l(header)) {
                case 1:
                    accounts = Z3.b_2.h(parcel, header);
                    break;
                case 2:
                    accountName = Z3.b_2.f(parcel, header);
                    break;
                default:
                    Z3.b_2.u(parcel, header);
            }
        }

        Z3.b_2.k(parcel, end);
        return new AccountListResult(accounts, accountName);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AccountListResult[size];
    }
}
