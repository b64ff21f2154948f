/*
 * Client side of a Binder interface: newRequestParcel starts each request with the interface
 * token, and a transact method sends it to the remote binder and then recycles it. The descriptor
 * must match the one the receiving ServiceStub was built with, or that stub's interface check
 * rejects the call.
 */
package app.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class ServiceProxy implements IInterface {
    public final String descriptor;
    public final IBinder remote;

    public final Parcel newRequestParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(this.descriptor);
        return parcel;
    }

    // Always sends transaction code 2; the code argument is not used.
    public final Parcel transactWithReply(int code, Parcel data) throws RemoteException {
        // The caller must recycle the returned reply; on a runtime exception, including one that
        // readException rethrows from the remote side, the reply is recycled before the exception
        // propagates.
        Parcel reply = Parcel.obtain();
        try {
            this.remote.transact(2, data, reply, 0);
            reply.readException();
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }

        return reply;
    }

    /**
     * Uses the given code and discards the reply after readException has checked it for a remote
     * failure.
     */
    public final void transactCode(int code, Parcel data) throws android.os.RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.remote.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    // Always sends transaction code 1 as a one-way call; the code argument is not used.
    public final void transactOneway(int code, Parcel data) throws RemoteException {
        try {
            this.remote.transact(1, data, null, 1);
            return;
        } finally {
            data.recycle();
        }
    }

    public ServiceProxy(IBinder remote, String descriptor) {
        super();
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }
}
