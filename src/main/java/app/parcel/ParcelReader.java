/*
 * Decodes, straight from an android.os.Parcel, the length-prefixed field layout that ParcelWriter
 * writes, moving the parcel's data position as it goes. Each read helper takes the field header
 * the caller already read and derives the payload size from it. For variable fields it then jumps
 * to the payload end, so the whole field is consumed even if the inner read stops earlier. Size
 * mismatches become ParseException.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads what {@link ParcelWriter} writes. A creator calls {@link #readHeader}, then reads field
 * headers until the end it returned (the id is the header's low 16 bits), skips unknown ids with
 * {@link #skipField} and closes with {@link #checkEnd}.
 */
public final class ParcelReader {

  private ParcelReader() {}

  /** Thrown for a malformed safe parcel. */
  public static class ParseException extends RuntimeException {
    public ParseException(String message, Parcel parcel) {
      super(message + " Parcel: pos=" + parcel.dataPosition() + " size=" + parcel.dataSize());
    }
  }

  /** Size of the field: from the header, or the int after it for a variable field. */
  public static int readSize(Parcel parcel, int header) {
    // When the upper 16 bits are all set, the field is variable and its size follows as an int;
    // otherwise those bits are the size. For example, 0x00040003 gives size 4, while 0xFFFF0005
    // reads the next int.
    return (header & 0xFFFF0000) == 0xFFFF0000 ? parcel.readInt() : header >>> 16;
  }

  /** Reads the object header and returns the position where the object ends. */
  public static int readHeader(Parcel parcel) {
    int header = parcel.readInt();
    int size = readSize(parcel, header);
    int start = parcel.dataPosition();
    // Only the low 16 bits are compared, so the id check does not depend on the size encoding.
    if ((char) header != 20293) {
      throw new ParseException(
          "Expected object header. Got 0x" + Integer.toHexString(header), parcel);
    }
    int end = start + size;
    // end < start catches int overflow of start + size, and end past dataSize catches a size
    // larger than the parcel.
    if (end < start || end > parcel.dataSize()) {
      throw new ParseException("Size read is invalid start=" + start + " end=" + end, parcel);
    }
    return end;
  }

  public static void checkSize(Parcel parcel, int header, int size, int expected) {
    if (size != expected) {
      throw new ParseException(
          "Expected size " + expected + " got " + size + " (0x" + Integer.toHexString(size) + ")",
          parcel);
    }
  }

  private static void readFixed(Parcel parcel, int header, int expected) {
    // A fixed field must carry exactly the expected width: 4 for int and 8 for long.
    checkSize(parcel, header, readSize(parcel, header), expected);
  }

  public static int readInt(Parcel parcel, int header) {
    readFixed(parcel, header, 4);
    return parcel.readInt();
  }

  public static boolean readBoolean(Parcel parcel, int header) {
    return readInt(parcel, header) != 0;
  }

  public static long readLong(Parcel parcel, int header) {
    readFixed(parcel, header, 8);
    return parcel.readLong();
  }

  /** Variable field payload: size 0 is null; afterwards the position is moved past the field. */
  public static String readString(Parcel parcel, int header) {
    int size = readSize(parcel, header);
    int pos = parcel.dataPosition();
    // A size of 0, which ParcelWriter writes for a null when writeNull is set, reads as null and
    // moves nothing.
    if (size == 0) {
      return null;
    }
    String value = parcel.readString();
    // Moves to the payload end given by the header, not to where readString stopped.
    parcel.setDataPosition(pos + size);
    return value;
  }

  public static int[] readIntArray(Parcel parcel, int header) {
    int size = readSize(parcel, header);
    int pos = parcel.dataPosition();
    if (size == 0) {
      return null;
    }
    int[] value = parcel.createIntArray();
    parcel.setDataPosition(pos + size);
    return value;
  }

  public static <T extends Parcelable> T readParcelable(
      Parcel parcel, int header, Parcelable.Creator<T> creator) {
    int size = readSize(parcel, header);
    int pos = parcel.dataPosition();
    if (size == 0) {
      return null;
    }
    T value = creator.createFromParcel(parcel);
    parcel.setDataPosition(pos + size);
    return value;
  }

  public static void skipField(Parcel parcel, int header) {
    int size = readSize(parcel, header);
    // Works for fixed and variable fields alike, because readSize has already consumed any size
    // int.
    parcel.setDataPosition(parcel.dataPosition() + size);
  }

  /** Refuses an object whose fields ran past (or stopped short of) its end. */
  public static void checkEnd(Parcel parcel, int end) {
    if (parcel.dataPosition() != end) {
      throw new ParseException("Overread allowed size end=" + end, parcel);
    }
  }
}
