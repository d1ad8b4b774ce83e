package app.feature;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelReader;

public final class FeatureInfoCreator implements Parcelable.Creator<FeatureInfo> {
    @Override
    public final FeatureInfo createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        String str = null;
        int i = 0;
        long j = -1;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            switch ((char) readInt) {
                case '\u0001':
                    str = ParcelReader.readString(parcel, readInt);
                    break;
                case '\u0002':
                    i = ParcelReader.readInt(parcel, readInt);
                    break;
                case '\u0003':
                    j = ParcelReader.readLong(parcel, readInt);
                    break;
                default:
                    ParcelReader.skipField(parcel, readInt);
                    break;
            }
        }
        ParcelReader.checkEnd(parcel, end);
        return new FeatureInfo(str, i, j);
    }

    @Override
    public final FeatureInfo[] newArray(int i) {
        return new FeatureInfo[i];
    }
}
