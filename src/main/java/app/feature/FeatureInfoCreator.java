package app.feature;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelReader;

public final class FeatureInfoCreator implements Parcelable.Creator<FeatureInfo> {
    @Override
    public final FeatureInfo createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        String name = null;
        int legacyVersion = 0;
        long version = -1;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch ((char) header) {
                case '\u0001':
                    name = ParcelReader.readString(parcel, header);
                    break;
                case '\u0002':
                    legacyVersion = ParcelReader.readInt(parcel, header);
                    break;
                case '\u0003':
                    version = ParcelReader.readLong(parcel, header);
                    break;
                default:
                    ParcelReader.skipField(parcel, header);
                    break;
            }
        }
        ParcelReader.checkEnd(parcel, end);
        return new FeatureInfo(name, legacyVersion, version);
    }

    @Override
    public final FeatureInfo[] newArray(int size) {
        return new FeatureInfo[size];
    }
}
