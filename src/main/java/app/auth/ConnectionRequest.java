/*
 * Parcelable request holding a ServiceInfo, two flags, a version and two optional int arrays.
 * writeToParcel writes them as numbered fields inside one block that beginVariableData opens and
 * finishVariableData closes.
 */
package app.auth;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import app.parcel.ParcelWriter;
import app.parcel.ParcelableBase;

public class ConnectionRequest extends ParcelableBase {
  @RecentlyNonNull
  public static final Parcelable.Creator<ConnectionRequest> CREATOR = new ConnectionRequestCreator();

  public final int version;
  public final boolean secondaryFlag;
  public final boolean optionalFlag;
  public final int[] extraIds;
  public final int[] featureIds;
  public final ServiceInfo serviceInfo;

  public ConnectionRequest(
      @RecentlyNonNull ServiceInfo serviceInfo,
      boolean optionalFlag,
      boolean secondaryFlag,
      int[] featureIds,
      int version,
      int[] extraIds) {
    this.serviceInfo = serviceInfo;
    this.optionalFlag = optionalFlag;
    this.secondaryFlag = secondaryFlag;
    this.featureIds = featureIds;
    this.version = version;
    this.extraIds = extraIds;
  }

  @Override
  public final void writeToParcel(@RecentlyNonNull Parcel dest, int flags) {
    int start = ParcelWriter.beginVariableData(dest, 20293);
    // The ServiceInfo is field 1 and is written through ParcelWriter, not with a header of its own
    // here.
    ParcelWriter.writeParcelable(dest, 1, serviceInfo, flags, false);
    // fixed-size field headers: (4 << 16) | field id
    dest.writeInt(262146);
    // Booleans are stored as int 1 or 0.
    dest.writeInt(optionalFlag ? 1 : 0);
    dest.writeInt(262147);
    dest.writeInt(secondaryFlag ? 1 : 0);
    // A null array writes nothing, not even a header, so field 4 is left out; extraIds below works
    // the same way as field 6.
    if (featureIds != null) {
      int arrayStart = ParcelWriter.beginVariableData(dest, 4);
      dest.writeIntArray(featureIds);
      ParcelWriter.finishVariableData(dest, arrayStart);
    }
    // 262149 is (4 << 16) | 5, so version is field 5 and comes after the optional field 4.
    dest.writeInt(262149);
    dest.writeInt(version);
    if (extraIds != null) {
      int arrayStart = ParcelWriter.beginVariableData(dest, 6);
      dest.writeIntArray(extraIds);
      ParcelWriter.finishVariableData(dest, arrayStart);
    }
    // The outer block must close last, after every field, using the start position taken on entry.
    ParcelWriter.finishVariableData(dest, start);
  }
}
