/*
 * Writes and reads nullable Parcelables and interfaces for binder calls; readParcelable and
 * writeParcelable must be used as a pair, since each relies on the leading presence int.
 */
package app.binder;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

/** Binder call helpers: a Parcelable goes behind a presence int (0 for null). */
public final class ParcelHelper {

  private ParcelHelper() {}

  public static <T extends Parcelable> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
    // Any nonzero marker means a payload follows; 0 gives null without calling the creator.
    return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
  }

  public static void writeParcelable(Parcel parcel, Parcelable value) {
    if (value == null) {
      parcel.writeInt(0);
    } else {
      parcel.writeInt(1);
      value.writeToParcel(parcel, 0);
    }
  }

  public static void writeInterface(Parcel parcel, IInterface value) {
    parcel.writeStrongBinder(value == null ? null : value.asBinder());
  }
}
