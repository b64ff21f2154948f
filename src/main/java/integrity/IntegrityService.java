/*
 * Binder interface with one remote call that passes a Bundle and an IntegrityCallback.
 */
package integrity;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface IntegrityService extends IInterface {

  void requestIntegrityToken(Bundle bundle, IntegrityCallback callback) throws RemoteException;
}
