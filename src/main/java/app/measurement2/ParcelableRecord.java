/*
 * Holds one user attribute and serializes it through ParcelableRecordCreator, which writes it and,
 * as CREATOR, reads it back, so the Parcel layout lives in one class.
 */
package app.measurement2;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelableBase;

/**
 * A user attribute of the measurement service: its name, when it was set, its value (a long, a
 * float, a string or a double) and where it came from.
 */
public final class ParcelableRecord extends ParcelableBase {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<ParcelableRecord> CREATOR = new ParcelableRecordCreator();

    public final int version;
    public final String name;
    public final long timestamp;
    /**
     * Boxed, so each value field can be null, unlike the primitive timestamp.
     */
    public final Long longValue;
    public final Float floatValue;
    public final String text;
    public final String source;
    public final Double doubleValue;

    public ParcelableRecord(int version, String name, long timestamp, Long longValue, Float floatValue,
                            String text, String source, Double doubleValue) {
        this.version = version;
        this.name = name;
        this.timestamp = timestamp;
        this.longValue = longValue;
        this.floatValue = floatValue;
        this.text = text;
        this.source = source;
        this.doubleValue = doubleValue;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        ParcelableRecordCreator.writeToParcel(this, parcel, flags);
    }
}
