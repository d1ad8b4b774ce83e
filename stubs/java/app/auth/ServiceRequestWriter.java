// Stand-in for the Google Play services service request's safe-parcel writer: fields 1 version,
// 2 service id, 4 calling package.
package app.auth;

import android.os.Parcel;

import app.parcel.ParcelWriter;

public final class ServiceRequestWriter {

  public static void write(ServiceRequest request, Parcel parcel, int flags) {
    int start = ParcelWriter.beginObject(parcel, 20293);
    ParcelWriter.writeInt(parcel, 1, request.version);
    ParcelWriter.writeInt(parcel, 2, request.serviceId);
    ParcelWriter.writeString(parcel, 4, request.callingPackage, false);
    ParcelWriter.endObject(parcel, start);
  }
}
