/*
 * Rebuilds a ConnectionRequest from a parcel of tagged fields: readHeader yields the end position,
 * then each field's header int picks a typed ParcelReader call by id, unknown ids are skipped, and
 * checkEnd is called once the loop reaches the end. Fields that never appear keep the defaults set
 * before the loop (null, false or 0).
 */
package app.auth;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelReader;

public final class ConnectionRequestCreator implements Parcelable.Creator<ConnectionRequest> {
  @Override
  public ConnectionRequest createFromParcel(Parcel parcel) {
    int end = ParcelReader.readHeader(parcel);
    ServiceInfo serviceInfo = null;
    boolean optionalFlag = false;
    boolean secondaryFlag = false;
    int[] featureIds = null;
    int version = 0;
    int[] extraIds = null;
    while (parcel.dataPosition() < end) {
      int header = parcel.readInt();
      // The char cast keeps only the low 16 bits of the header as the field id, so the upper half
      // never changes which case runs.
      switch ((char) header) {
        case 1:
          serviceInfo = ParcelReader.readParcelable(parcel, header, ServiceInfo.CREATOR);
          break;
        case 2:
          optionalFlag = ParcelReader.readBoolean(parcel, header);
          break;
        case 3:
          secondaryFlag = ParcelReader.readBoolean(parcel, header);
          break;
        case 4:
          featureIds = ParcelReader.readIntArray(parcel, header);
          break;
        case 5:
          version = ParcelReader.readInt(parcel, header);
          break;
        case 6:
          extraIds = ParcelReader.readIntArray(parcel, header);
          break;
        default:
          // An id outside 1 to 6 is handed to skipField instead of failing the parse, so later
          // fields are still read.
          ParcelReader.skipField(parcel, header);
      }
    }
    ParcelReader.checkEnd(parcel, end);
    return new ConnectionRequest(serviceInfo, optionalFlag, secondaryFlag, featureIds, version, extraIds);
  }

  @Override
  public ConnectionRequest[] newArray(int size) {
    return new ConnectionRequest[size];
  }
}
