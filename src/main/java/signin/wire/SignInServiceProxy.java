package signin.wire;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class SignInServiceProxy extends o4.a_2 implements IInterface {

    SignInServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.signin.internal.ISignInService");
    }

    /**
     * Transaction codes 7, 9 and 12, and the argument order in each, must match the remote
     * service.
     */
    public final void sendIntRequest(int value) throws RemoteException {
        Parcel data = a();
        data.writeInt(value);
        L0(7, data);
    }

    public final void sendAuthRequest(Y3.j_2 accessor, int value, boolean flag) throws RemoteException {
        Parcel data = a();
        o4.c_2.d(data, accessor);
        data.writeInt(value);
        // The boolean is sent as an int, 1 for true and 0 for false.
        data.writeInt(flag ? 1 : 0);
        L0(9, data);
    }

    public final void sendCallbackRequest(RecordResponse request, SignInCallbacks callbacks) throws RemoteException {
        Parcel data = a();
        o4.c_2.c(data, request);
        o4.c_2.d(data, callbacks);
        L0(12, data);
    }
}
