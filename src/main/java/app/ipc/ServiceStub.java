/*
 * Server side of a Binder interface: the stub registers itself under its descriptor, and
 * onTransact checks each ordinary call's interface token before passing the call to
 * handleTransaction, whose result it returns.
 */
package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class ServiceStub extends Binder implements IInterface {
    public ServiceStub(String descriptor) {
        super();
        this.attachInterface(this, descriptor);
    }

    @Override
    public final boolean onTransact(int fCode, Parcel fData, Parcel fReply, int flags) throws RemoteException {
        boolean canTransact = true;
        // Codes above LAST_CALL_TRANSACTION are system transactions and go to Binder first.
        if (fCode > 16777215) {
            canTransact = super.onTransact(fCode, fData, fReply, flags);
            // If Binder does not handle the code, the call falls through to handleTransaction with
            // no token check.
            if (canTransact) return canTransact;
        } else {
            // Throws SecurityException when the request's token differs from this descriptor;
            // requests built by ServiceProxy.newRequestParcel with the same descriptor pass.
            fData.enforceInterface(this.getInterfaceDescriptor());
        }
        return handleTransaction(fCode, fData, fReply, flags);
    }

    // Overridden by subclasses; the base class handles no calls.
    public boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) {
        throw null;
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }
}
