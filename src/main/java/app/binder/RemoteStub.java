/*
 * Base Binder for a local interface implementation: the constructor registers this object under
 * the descriptor, onTransact screens each incoming call, and dispatchTransaction, overridden per
 * interface, serves it.
 */
package app.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder base of the local side of an interface: checks the interface token of each call, then
 * hands it to {@link #dispatchTransaction}.
 */
public class RemoteStub extends Binder implements IInterface {

  protected RemoteStub(String descriptor) {
    // Lets queryLocalInterface with this descriptor return this object to callers in the same
    // process.
    attachInterface(this, descriptor);
  }

  @Override
  public IBinder asBinder() {
    return this;
  }

  @Override
  protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException {
    // System codes (ping, dump, interface query) go to Binder.
    if (code > LAST_CALL_TRANSACTION) {
      // If Binder handles a system code the call ends here; otherwise it falls through to
      // dispatchTransaction with no interface check.
      if (super.onTransact(code, data, reply, flags)) {
        return true;
      }
    } else {
      // Reads the interface token from data and throws SecurityException when it does not match
      // this descriptor.
      data.enforceInterface(getInterfaceDescriptor());
    }
    return dispatchTransaction(code, data, reply, flags);
  }

  /** Serves call {@code code}; returns false for a code it does not know. */
  public boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException {
    return false;
  }
}
