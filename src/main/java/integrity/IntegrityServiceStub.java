/*
 * Turns an IBinder into an IntegrityService. Null maps to null, a binder already holding a local
 * IntegrityService under the service descriptor is returned as is, and any other binder is wrapped
 * in an IntegrityServiceClient proxy.
 */
package integrity;

import android.os.IBinder;
import android.os.IInterface;

public abstract class IntegrityServiceStub extends InterfaceBinder implements IntegrityService {

    public static IntegrityService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }

        IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.play.core.integrity.protocol.IIntegrityService");
        // A same-process object is used directly, so its calls skip parceling.
        if (queryLocalInterface instanceof IntegrityService) {
            return (IntegrityService) queryLocalInterface;
        }

        return new IntegrityServiceClient(binder);
    }

    protected IntegrityServiceStub() {
        super(null);
    }

}
