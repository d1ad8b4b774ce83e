/*
 * Writes objects into a Parcel with ParcelWriter or raw ints, then parses them with
 * FeatureInfo.CREATOR. The parser is expected to skip unknown fields and read a missing string as
 * null. It must refuse a wrong header, an object size past the parcel end, a field running past
 * its object, and a field whose size does not fit its type.
 */
package app.parcel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import app.feature.FeatureInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The safe-parcel rules, read through FeatureInfo's creator (1 name, 2 legacy, 3 version). */
@RunWith(RobolectricTestRunner.class)
public class ParcelReaderTest {

  private final Parcel parcel = Parcel.obtain();

  @After
  public void recycle() {
    parcel.recycle();
  }

  private FeatureInfo read() {
    // Rewinds the parcel, because writing left the position at its end.
    parcel.setDataPosition(0);
    return FeatureInfo.CREATOR.createFromParcel(parcel);
  }

  @Test
  public void unknownFieldsAreSkipped() {
    int start = ParcelWriter.beginObject(parcel, 20293);
    // Fields 9 and 12 are not FeatureInfo fields, so they must be skipped without spoiling fields
    // 1 and 3.
    ParcelWriter.writeInt(parcel, 9, 77);
    ParcelWriter.writeString(parcel, 1, "maps", false);
    ParcelWriter.writeString(parcel, 12, "extra", false);
    // The high 16 bits hold the field size and the low bits the field id: here 8 bytes for field
    // 3.
    parcel.writeInt((8 << 16) | 3);
    parcel.writeLong(4);
    ParcelWriter.endObject(parcel, start);
    FeatureInfo read = read();
    assertEquals("maps", read.name);
    assertEquals(4, read.version);
  }

  @Test
  public void nullFieldIsAbsentOrEmpty() {
    int start = ParcelWriter.beginObject(parcel, 20293);
    ParcelWriter.writeString(parcel, 1, null, false);
    int absent = parcel.dataPosition();
    ParcelWriter.writeString(parcel, 1, null, true);
    // start equals the position after a skipped null, so beginObject returns the position just
    // past its own header.
    assertEquals("writeNull=false writes nothing", start, absent);
    assertEquals("writeNull=true writes a size-0 header", absent + 4, parcel.dataPosition());
    ParcelWriter.endObject(parcel, start);
    assertNull(read().name);
  }

  @Test
  public void malformedObjectsAreRefused() {
    // The header id differs from the 20293 that beginObject writes.
    parcel.writeInt(0xFFFF0000 | 20294);
    parcel.writeInt(0);
    assertThrows(ParcelReader.ParseException.class, this::read);

    // Size past the parcel's end.
    parcel.setDataPosition(0);
    parcel.writeInt(0xFFFF0000 | 20293);
    // 400 bytes runs past the end of a parcel that holds only 8.
    parcel.writeInt(400);
    assertThrows(ParcelReader.ParseException.class, this::read);
  }

  @Test
  public void overreadsAndWrongSizesAreRefused() {
    // The object claims 8 bytes, but its one field takes 12.
    parcel.writeInt(0xFFFF0000 | 20293);
    // The object ends at 8 + 8 = 16, the limit named in the message, but field 3 needs 4 + 8 bytes
    // from offset 8.
    parcel.writeInt(8);
    parcel.writeInt((8 << 16) | 3);
    parcel.writeLong(4);
    ParcelReader.ParseException overread =
        assertThrows(ParcelReader.ParseException.class, this::read);
    assertTrue(overread.getMessage(), overread.getMessage().startsWith("Overread allowed size end=16"));

    // An int field (2) given eight bytes.
    parcel.setDataPosition(0);
    // Truncates the parcel so nothing from the first object is left over.
    parcel.setDataSize(0);
    int start = ParcelWriter.beginObject(parcel, 20293);
    // Field 2 holds an int, so an eight-byte size is refused.
    parcel.writeInt((8 << 16) | 2);
    parcel.writeLong(1);
    ParcelWriter.endObject(parcel, start);
    assertThrows(ParcelReader.ParseException.class, this::read);
  }
}
