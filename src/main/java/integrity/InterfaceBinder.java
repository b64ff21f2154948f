package integrity;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base class for binder objects that implement an interface and dispatch incoming
 * transactions to {@link #dispatchTransaction}.
 */
public class InterfaceBinder
        extends Binder
        implements IInterface {

    /**
     * Construct the stub. The attached interface is always the integrity service callback;
     * the given descriptor is ignored.
     *
     * @param descriptor the fully-qualified name of the binder interface
     */
    public InterfaceBinder(String descriptor) {
        // Lets queryLocalInterface return this object for that descriptor within the same process.
        attachInterface(this, "com.google.android.play.core.integrity.protocol.IIntegrityServiceCallback");
    }

    @Override
    public final boolean onTransact(
            int code,
            Parcel data,
            Parcel reply,
            int flags)
            throws RemoteException {
        // Codes above 0x00ffffff are system transactions; user codes must first pass the interface
        // token check.
        if (code > 0x00ffffff) {
            // Codes above the user range are system transactions.
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            // Check the caller's interface token.
            data.enforceInterface(getInterfaceDescriptor());
        }
        return dispatchTransaction(code, data, reply, flags);
    }

    /**
     * Returning a {@code true} return value indicates that an AIDL-defined method was
     * dispatched.
     */
    public boolean dispatchTransaction(
            int code,
            Parcel data,
            Parcel reply,
            int flags) {
        // Subclasses must override this; the base version always throws.
        throw new NullPointerException();
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

}
