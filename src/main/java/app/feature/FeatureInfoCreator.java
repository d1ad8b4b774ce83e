package app.feature;

import android.os.Parcel;
import android.os.Parcelable;

public final class FeatureInfoCreator implements Parcelable.Creator<FeatureInfo> {
    @Override
    public final FeatureInfo createFromParcel(Parcel parcel) {
        int end = j4.b_2.q(parcel);
        String str = null;
        int i = 0;
        long j = -1;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            switch ((char) readInt) {
                case '\u0001':
                    str = j4.b_2.e(parcel, readInt);
                    break;
                case '\u0002':
                    i = j4.b_2.m(parcel, readInt);
                    break;
                case '\u0003':
                    j = j4.b_2.n(parcel, readInt);
                    break;
                default:
                    j4.b_2.p(parcel, readInt);
                    break;
            }
        }
        j4.b_2.i(parcel, end);
        return new FeatureInfo(str, i, j);
    }

    @Override
    public final FeatureInfo[] newArray(int i) {
        return new FeatureInfo[i];
    }
}
