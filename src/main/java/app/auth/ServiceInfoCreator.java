/*
 * Rebuilds a ServiceInfo from a parcel of tagged fields: each header's low 16 bits pick the field,
 * ints and booleans are read through ParcelReader, unknown ids are skipped, and absent fields keep
 * 0 or false. The loop runs up to the end position read from the header, then checkEnd is called
 * with it.
 */
package app.auth;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelReader;

public final class ServiceInfoCreator implements Parcelable.Creator<ServiceInfo> {
  @Override
  public ServiceInfo createFromParcel(Parcel parcel) {
    int end = ParcelReader.readHeader(parcel);
    int versionCode = 0;
    boolean enabled = false;
    boolean cached = false;
    int priority = 0;
    int timeout = 0;
    while (parcel.dataPosition() < end) {
      int header = parcel.readInt();
      switch ((char) header) {
        case 1:
          versionCode = ParcelReader.readInt(parcel, header);
          break;
        case 2:
          enabled = ParcelReader.readBoolean(parcel, header);
          break;
        case 3:
          cached = ParcelReader.readBoolean(parcel, header);
          break;
        case 4:
          priority = ParcelReader.readInt(parcel, header);
          break;
        case 5:
          timeout = ParcelReader.readInt(parcel, header);
          break;
        default:
          // Ids other than 1 to 5 go to skipField instead of ending the parse.
          ParcelReader.skipField(parcel, header);
      }
    }
    ParcelReader.checkEnd(parcel, end);
    return new ServiceInfo(versionCode, enabled, cached, priority, timeout);
  }

  @Override
  public ServiceInfo[] newArray(int size) {
    return new ServiceInfo[size];
  }
}
