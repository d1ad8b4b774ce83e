package app.feature;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelReader;

public final class StatusCreator implements Parcelable.Creator<Status> {
    @Override
    public final Status createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        PendingIntent pendingIntent = null;
        String message = null;
        int statusCode = 0;
        int versionCode = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch ((char) header) {
                case '\u0001':
                    versionCode = ParcelReader.readInt(parcel, header);
                    break;
                case '\u0002':
                    statusCode = ParcelReader.readInt(parcel, header);
                    break;
                case '\u0003':
                    pendingIntent = ParcelReader.readParcelable(parcel, header, PendingIntent.CREATOR);
                    break;
                case '\u0004':
                    message = ParcelReader.readString(parcel, header);
                    break;
                default:
                    ParcelReader.skipField(parcel, header);
                    break;
            }
        }
        ParcelReader.checkEnd(parcel, end);
        return new Status(versionCode, statusCode, pendingIntent, message);
    }

    @Override
    public final Status[] newArray(int size) {
        return new Status[size];
    }
}
