/*
 * Writes and reads a ParcelableRecord in a Parcel as a sized object of tagged fields, each
 * preceded by an int header. writeToParcel emits fields 1, 2, 3, 6 and 7 every time, and fields 4
 * and 8 only when their boxed values are non-null. createFromParcel loops over headers until the
 * object's end position, dispatches on the field id, skips unknown ids, and then builds the
 * record, with any field not read left null or zero.
 */
package app.measurement2;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelReader;
import app.parcel.ParcelWriter;

public final class ParcelableRecordCreator implements Parcelable.Creator {
    public static void writeToParcel(ParcelableRecord record, Parcel parcel, int flags) {
        int start = ParcelWriter.beginObject(parcel, 20293);
        // field headers are written as (size << 16) | field id
        parcel.writeInt(262145);
        parcel.writeInt(record.version);
        ParcelWriter.writeString(parcel, 2, record.name, false);
        // 524291 is 8 << 16 | 3, an eight-byte size for the long timestamp in field 3; 524292 and
        // 524296 follow the same pattern for fields 4 and 8.
        parcel.writeInt(524291);
        parcel.writeLong(record.timestamp);
        Long longValue = record.longValue;
        // A null Long is left out entirely rather than written, so the reader's longValue keeps
        // its initial null.
        if (longValue != null) {
            parcel.writeInt(524292);
            parcel.writeLong(longValue);
        }
        ParcelWriter.writeString(parcel, 6, record.text, false);
        ParcelWriter.writeString(parcel, 7, record.source, false);
        Double doubleValue = record.doubleValue;
        if (doubleValue != null) {
            parcel.writeInt(524296);
            parcel.writeDouble(doubleValue);
        }
        ParcelWriter.endObject(parcel, start);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The returned value is compared against dataPosition(), so the loop stops at the end of
        // this object even when unknown fields come before it.
        int end = ParcelReader.readHeader(parcel);
        String name = null;
        Long longValue = null;
        Float floatValue = null;
        String text = null;
        String source = null;
        Double doubleValue = null;
        long timestamp = 0L;
        int version = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // the low 16 bits of the header hold the field id
            switch ((char) header) {
                case 1:
                    version = ParcelReader.readInt(parcel, header);
                    continue;
                case 2:
                    name = ParcelReader.readString(parcel, header);
                    continue;
                case 3:
                    timestamp = ParcelReader.readLong(parcel, header);
                    continue;
                case 4: {
                    // A zero size marks an explicitly null value; otherwise checkSize is given the
                    // 8 bytes a long needs before the long is read.
                    int size = ParcelReader.readSize(parcel, header);
                    if (size == 0) {
                        longValue = null;
                        continue;
                    }
                    ParcelReader.checkSize(parcel, header, size, 8);
                    longValue = parcel.readLong();
                    continue;
                }
                case 5: {
                    int size = ParcelReader.readSize(parcel, header);
                    if (size == 0) {
                        floatValue = null;
                        continue;
                    }
                    ParcelReader.checkSize(parcel, header, size, 4);
                    floatValue = parcel.readFloat();
                    continue;
                }
                case 6:
                    text = ParcelReader.readString(parcel, header);
                    continue;
                case 7:
                    source = ParcelReader.readString(parcel, header);
                    continue;
                case 8: {
                    int size = ParcelReader.readSize(parcel, header);
                    if (size == 0) {
                        doubleValue = null;
                        continue;
                    }
                    ParcelReader.checkSize(parcel, header, size, 8);
                    doubleValue = parcel.readDouble();
                    continue;
                }
                default:
                    // Unrecognized ids are passed to skipField instead of failing, so a parcel
                    // carrying extra fields can still be read.
                    ParcelReader.skipField(parcel, header);
                    continue;
            }
        }
        ParcelReader.checkEnd(parcel, end);
        return new ParcelableRecord(version, name, timestamp, longValue, floatValue, text, source, doubleValue);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ParcelableRecord[size];
    }
}
