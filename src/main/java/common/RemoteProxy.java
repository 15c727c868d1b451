/*
 * Base for Binder client proxies. obtainParcel starts a request that carries the interface token,
 * and subclasses write their arguments into it. transactAndRead then sends the request and
 * rethrows any exception found in the reply.
 */
package common;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteProxy implements IInterface {
    private final IBinder binder;
    private final String descriptor;

    protected RemoteProxy(IBinder remote, String interfaceDescriptor) {
        this.binder = remote;
        this.descriptor = interfaceDescriptor;
    }

    protected final void transactAndRead(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            // Sends the given transaction code.
            binder.transact(code, data, reply, 0);
            // Only the exception header of the reply is read before the reply is recycled, so any
            // return values are not read here.
            reply.readException();
        } finally {
            // Both parcels are recycled even on failure, so the caller must not touch the data
            // parcel after this call.
            data.recycle();
            reply.recycle();
        }
    }

    protected final Parcel obtainParcel() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    @Override
    public IBinder asBinder() { return binder; }
}
