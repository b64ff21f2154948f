/*
 * Android ServiceConnection that calls the owner's logger for each connect and disconnect event.
 * It then posts a ServiceConnectedTask or ServiceDisconnectedTask to the owner's handler, so the
 * owner's state changes happen there in posting order rather than inside the callback itself.
 */
package integrity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class ServiceConnectionImpl implements ServiceConnection {

  public final IntegrityManager owner;

  @Override
  public final void onServiceConnected(ComponentName componentName, IBinder binder) {
    IntegrityManager.getLogger(owner).d("ServiceConnectionImpl.onServiceConnected(%s)", componentName);
    (owner.getHandler()).post(new ServiceConnectedTask(ServiceConnectionImpl.this, binder));
  }

  @Override
  public final void onServiceDisconnected(ComponentName componentName) {
      IntegrityManager.getLogger(owner).d("ServiceConnectionImpl.onServiceDisconnected(%s)", componentName);
      (owner.getHandler()).post(new ServiceDisconnectedTask(ServiceConnectionImpl.this));
  }

  public ServiceConnectionImpl(IntegrityManager owner, ConnectionListener listener) {
      this.owner = owner;
  }

}
