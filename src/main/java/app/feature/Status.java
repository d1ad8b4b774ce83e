/*
 * Carries a connection result and writes it to a Parcel as numbered fields that CREATOR reads
 * back. Equality and hashing cover code, resolution and message, but not versionCode.
 */
package app.feature;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import app.auth.Objects;
import app.parcel.ParcelWriter;
import app.parcel.ParcelableBase;

/** Result of a connection attempt: a status code (0 is success), a resolution and a message. */
public final class Status extends ParcelableBase {

  public static final Parcelable.Creator<Status> CREATOR = new StatusCreator();

  public final int versionCode;
  public final int statusCode;
  public final PendingIntent resolution;
  public final String message;

  public Status(int statusCode, PendingIntent resolution) {
    // Fills versionCode with 1 and leaves message null.
    this(1, statusCode, resolution, null);
  }

  public Status(int versionCode, int statusCode, PendingIntent resolution, String message) {
    this.versionCode = versionCode;
    this.statusCode = statusCode;
    this.resolution = resolution;
    this.message = message;
  }

  @Override
  public boolean equals(Object object) {
    if (!(object instanceof Status)) {
      return false;
    }
    Status other = (Status) object;
    // versionCode is left out, so Status(1, 7, r, null) equals Status(2, 7, r, null).
    return statusCode == other.statusCode
        && Objects.equal(resolution, other.resolution)
        && Objects.equal(message, other.message);
  }

  @Override
  public int hashCode() {
    // Hashes the same three fields that equals compares, so equal statuses hash alike.
    return Arrays.hashCode(new Object[] {statusCode, resolution, message});
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // The returned start must be passed to endObject, which closes the object around fields 1–4.
    int start = ParcelWriter.beginObject(parcel, 20293);
    ParcelWriter.writeInt(parcel, 1, versionCode);
    ParcelWriter.writeInt(parcel, 2, statusCode);
    ParcelWriter.writeParcelable(parcel, 3, resolution, flags, false);
    ParcelWriter.writeString(parcel, 4, message, false);
    ParcelWriter.endObject(parcel, start);
  }
}
