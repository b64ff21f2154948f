package integrity;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client-side wrapper around a remote binder for the integrity service.
 */
public class IntegrityServiceProxy
  implements IInterface
{
  public final IBinder remote;
  public final String descriptor;
  
  /**
   * Obtains a {@link Parcel} for interacting with the remote binder.
   *
   * <p>This will initialize the parcel and write the interface descriptor as a header.
   */
  public final Parcel obtainParcel() {
    // Every outgoing call starts with the interface token, which the receiving stub checks before
    // dispatching.
    Parcel parcel = Parcel.obtain();
    parcel.writeInterfaceToken(descriptor);
    return parcel;
  }

  /**
   * Sends a transaction to the remote binder with the given {@link Parcel} and recycles it.
   *
   * <p>The transaction code is always 2 and the flags argument is always 1
   * (FLAG_ONEWAY); the given code is ignored.
   */
  public final void transactAndRecycle(int code, Parcel parcel) throws RemoteException {
    try {
      // Sent one-way with no reply parcel, so no result or remote failure comes back here.
      remote.transact(2, parcel, null, 1);
    } finally {
      // Recycled in finally so the pooled parcel is returned even when transact throws.
      parcel.recycle();
    }
  }

  /**
   * Constructs a new {@link IntegrityServiceProxy}. The descriptor is always the
   * integrity service interface name; the given one is ignored.
   *
   * @param remote The remote binder.
   * @param descriptor The name for the interface.
   */
  public IntegrityServiceProxy(IBinder remote, String descriptor) {
    this.remote = remote;
    this.descriptor = "com.google.android.play.core.integrity.protocol.IIntegrityService";
  }

  @Override
  public final IBinder asBinder() {
    return remote;
  }
}
