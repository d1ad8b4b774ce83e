package app.auth;

import android.os.Parcel;

import app.dynamic.ObjectWrapper;

/** Utility to read certificate data from reply parcels. */
public final class CertDataParcel {

  /** Reads the strong binder of the parcel as an {@link ObjectWrapper} and recycles the parcel. */
  public static ObjectWrapper readCertData(Parcel parcel) {
    // The binder is taken out before recycle, because the parcel must not be read afterwards.
    ObjectWrapper result =
        ObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
    parcel.recycle();
    return result;
  }
}
