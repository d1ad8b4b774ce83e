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
        String str = null;
        int i = 0;
        int i2 = 0;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            switch ((char) readInt) {
                case '\u0001':
                    i2 = ParcelReader.readInt(parcel, readInt);
                    break;
                case '\u0002':
                    i = ParcelReader.readInt(parcel, readInt);
                    break;
                case '\u0003':
                    pendingIntent = ParcelReader.readParcelable(parcel, readInt, PendingIntent.CREATOR);
                    break;
                case '\u0004':
                    str = ParcelReader.readString(parcel, readInt);
                    break;
                default:
                    ParcelReader.skipField(parcel, readInt);
                    break;
            }
        }
        ParcelReader.checkEnd(parcel, end);
        return new Status(i2, i, pendingIntent, str);
    }

    @Override
    public final Status[] newArray(int i) {
        return new Status[i];
    }
}
