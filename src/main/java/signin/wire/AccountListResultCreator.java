/*
 * Rebuilds AccountListResult from a parcel written in SafeParcel form. createFromParcel reads the
 * object header to get the end position, then reads field headers one by one up to that position
 * and dispatches on the field id. Before building the result, it checks that the parcel ended
 * where the header said.
 */
package signin.wire;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Mirrors AccountListResult.writeToParcel: id 1 is accounts and id 2 is accountName. A field
 * missing from the parcel stays null, and a null accountName makes getStatus() return
 * Status.RESULT_CANCELED.
 */
public final class AccountListResultCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        ArrayList accounts = null;
        String accountName = null;

        while(parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    accounts = SafeParcelReader.createStringList(parcel, header);
                    break;
                case 2:
                    accountName = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    // Unknown ids are skipped, so a parcel with extra fields still reads.
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }

        SafeParcelReader.ensureAtEnd(parcel, end);
        return new AccountListResult(accounts, accountName);
    }

    @Override
    public final Object[] newArray(int size) {
        // Array for Parcelable.Creator; its entries start null.
        return new AccountListResult[size];
    }
}
