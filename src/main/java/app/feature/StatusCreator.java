package app.feature;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

public final class StatusCreator implements Parcelable.Creator<f4.b_2> {
    @Override
    public final f4.b_2 createFromParcel(Parcel parcel) {
        int end = j4.b_2.q(parcel);
        PendingIntent pendingIntent = null;
        String str = null;
        int i = 0;
        int i2 = 0;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            switch ((char) readInt) {
                case '\u0001':
                    i2 = j4.b_2.m(parcel, readInt);
                    break;
                case '\u0002':
                    i = j4.b_2.m(parcel, readInt);
                    break;
                case '\u0003':
                    pendingIntent = j4.b_2.d(parcel, readInt, PendingIntent.CREATOR);
                    break;
                case '\u0004':
                    str = j4.b_2.e(parcel, readInt);
                    break;
                default:
                    j4.b_2.p(parcel, readInt);
                    break;
            }
        }
        j4.b_2.i(parcel, end);
        return new f4.b_2(i2, i, pendingIntent, str);
    }

    @Override
    public final f4.b_2[] newArray(int i) {
        return new f4.b_2[i];
    }
}
