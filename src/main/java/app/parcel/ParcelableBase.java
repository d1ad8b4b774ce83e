/*
 * Fixes describeContents at 0 for all safe parcelables, reporting no file descriptors.
 */
package app.parcel;

import android.os.Parcelable;

/** Base of the safe parcelables: they write themselves with {@link ParcelWriter}. */
public abstract class ParcelableBase implements Parcelable {

  @Override
  public final int describeContents() {
    return 0;
  }
}
