/*
 * Receives binder calls for the callback. InterfaceBinder.onTransact checks the interface token,
 * then dispatchTransaction unpacks code 2 into a Bundle for onRequestCompleted, which subclasses
 * implement.
 */
package integrity;

import android.os.Bundle;
import android.os.Parcel;

/**
 * Stub class for the callback interface.
 */
public abstract class IntegrityCallbackStub extends InterfaceBinder implements IntegrityCallback {

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        // Only code 2 is handled; any other code returns false, which reports the transaction as
        // not dispatched.
        if (code == 2) {
            Bundle bundle = (Bundle) ParcelHelper.readTypedObject(data, Bundle.CREATOR);
            ParcelHelper.enforceNoDataAvail(data);
            onRequestCompleted(bundle);
            return true;
        }
        return false;
    }

    /**
     * Constructs the stub.
     */
    public IntegrityCallbackStub() {
        super("com.google.android.play.core.integrity.protocol.IIntegrityServiceCallback");
    }

}
