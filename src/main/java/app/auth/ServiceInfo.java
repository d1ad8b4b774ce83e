/*
 * Parcelable holding a version code, two flags, a priority and a timeout. writeToParcel writes all
 * five as fixed-size fields, with ids 1 to 5 in field order, inside one block from
 * beginVariableData to finishVariableData.
 */
package app.auth;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import app.parcel.ParcelWriter;
import app.parcel.ParcelableBase;

public class ServiceInfo extends ParcelableBase {

  @RecentlyNonNull
  public static final Parcelable.Creator<ServiceInfo> CREATOR = new ServiceInfoCreator();

  public final int versionCode;

  public final boolean enabled;

  public final boolean cached;

  public final int priority;

  public final int timeout;

  public ServiceInfo(int versionCode, boolean enabled, boolean cached, int priority, int timeout) {
    this.versionCode = versionCode;
    this.enabled = enabled;
    this.cached = cached;
    this.priority = priority;
    this.timeout = timeout;
  }

  @Override
  public final void writeToParcel(@RecentlyNonNull Parcel parcel, int flags) {
    int start = ParcelWriter.beginVariableData(parcel, 20293);
    // fixed-size field headers: (4 << 16) | field id
    parcel.writeInt(262145);
    parcel.writeInt(versionCode);
    parcel.writeInt(262146);
    // Booleans are stored as int 1 or 0.
    parcel.writeInt(enabled ? 1 : 0);
    parcel.writeInt(262147);
    parcel.writeInt(cached ? 1 : 0);
    parcel.writeInt(262148);
    parcel.writeInt(priority);
    parcel.writeInt(262149);
    parcel.writeInt(timeout);
    // Closes the block opened at start, after the last field.
    ParcelWriter.finishVariableData(parcel, start);
  }
}
