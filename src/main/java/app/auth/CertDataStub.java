/*
 * Server side of CertData: dispatchTransaction sends code 1 to getCert and code 2 to getVersion,
 * writes the no-exception header then the result into reply, and returns false for any other code.
 */
package app.auth;

import android.os.Parcel;
import android.os.RemoteException;

import app.binder.ParcelHelper;
import app.binder.RemoteStub;
import app.dynamic.ObjectWrapper;

/** Binder stub for the {@link CertData} interface. */
public abstract class CertDataStub extends RemoteStub implements CertData {

  public static final int TRANSACTION_BASE;

  static {
    TRANSACTION_BASE = 0;
  }

  public CertDataStub() {
    super("com.google.android.gms.common.internal.ICertData");
  }

  @Override
  public final boolean dispatchTransaction(int op, Parcel data, Parcel reply, int flags)
      throws RemoteException {
    if (op == TRANSACTION_BASE + 1) {
      ObjectWrapper result = getCert();
      reply.writeNoException();
      // CertDataParcel reads this back on the client as a strong binder.
      ParcelHelper.writeInterface(reply, result);
      return true;
    }
    if (op == TRANSACTION_BASE + 2) {
      int value = getVersion();
      reply.writeNoException();
      reply.writeInt(value);
      return true;
    }
    return false;
  }
}
