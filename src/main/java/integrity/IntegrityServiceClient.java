/*
 * Proxy side of IntegrityService. It packs the Bundle and the callback binder into a parcel headed
 * by the interface token, then sends it as a one-way transaction with code 2. The parcel is
 * recycled even if transact throws.
 */
package integrity;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class IntegrityServiceClient extends IntegrityServiceProxy implements IntegrityService {

    @Override
    public final void requestIntegrityToken(Bundle bundle, IntegrityCallback callback) throws RemoteException {
        Parcel parcel = obtainParcel();
        // The bundle goes in before the callback, and the receiving side must read them in this
        // order.
        ParcelHelper.writeTypedObject(parcel, bundle);
        ParcelHelper.writeStrongInterface(parcel, callback);
        transactAndRecycle(2, parcel);
    }


    public IntegrityServiceClient(IBinder remote) {
        super(remote, "com.google.android.play.core.integrity.protocol.IIntegrityService");
    }

}
