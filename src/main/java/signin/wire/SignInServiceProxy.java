/*
 * Sends calls to the sign-in service binder interface. Each method takes a parcel from zaa(),
 * writes its arguments in a fixed order and passes the parcel to zac with a transaction code of 7,
 * 9 or 12.
 */
package signin.wire;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.internal.base.zaa;
import com.google.android.gms.internal.base.zac;

public final class SignInServiceProxy extends zaa implements IInterface {

    SignInServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.signin.internal.ISignInService");
    }

    public final void sendIntRequest(int value) throws RemoteException {
        Parcel data = zaa();
        data.writeInt(value);
        zac(7, data);
    }

    public final void sendAuthRequest(IAccountAccessor accessor, int value, boolean flag) throws RemoteException {
        Parcel data = zaa();
        zac.zad(data, accessor);
        data.writeInt(value);
        // The boolean travels as an int: 1 for true and 0 for false.
        data.writeInt(flag ? 1 : 0);
        zac(9, data);
    }

    public final void sendCallbackRequest(RecordResponse request, SignInCallbacks callbacks) throws RemoteException {
        Parcel data = zaa();
        // Argument order is part of the call format: the request first, then the callbacks.
        zac.zac(data, request);
        zac.zad(data, callbacks);
        zac(12, data);
    }
}
