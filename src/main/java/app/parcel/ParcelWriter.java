/*
 * Encodes objects and fields into an android.os.Parcel in the layout ParcelReader decodes.
 * Variable fields and objects take two steps: begin writes the header with a zero size and returns
 * the payload start, the caller writes the payload, and finish goes back to overwrite that size.
 * Begin and finish calls must pair up and nest.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Writes safe-parcel objects: an object is header {@code 0xFFFF0000 | 20293} and its size, then its
 * fields. A fixed field is a header {@code (size << 16) | id} and the value; a variable field is
 * the header {@code 0xFFFF0000 | id}, a size patched once the payload is written, and the payload.
 */
public final class ParcelWriter {

  private ParcelWriter() {}

  /** Opens a variable field (or, with id 20293, an object); returns the start of its payload. */
  public static int beginVariableData(Parcel parcel, int id) {
    parcel.writeInt(0xFFFF0000 | id);
    // Placeholder size, overwritten by finishVariableData.
    parcel.writeInt(0);
    return parcel.dataPosition();
  }

  /** Patches the size before {@code start} to the number of bytes written since. */
  public static void finishVariableData(Parcel parcel, int start) {
    int end = parcel.dataPosition();
    // The size int sits just before start; for example, start 8 and end 28 write 20 at position 4,
    // then the position returns to 28 so writing continues after the payload.
    parcel.setDataPosition(start - 4);
    parcel.writeInt(end - start);
    parcel.setDataPosition(end);
  }

  /** Same as {@link #beginVariableData}, for the object header. */
  public static int beginObject(Parcel parcel, int id) {
    return beginVariableData(parcel, id);
  }

  /** Same as {@link #finishVariableData}, closing the object header. */
  public static void endObject(Parcel parcel, int start) {
    finishVariableData(parcel, start);
  }

  public static void writeInt(Parcel parcel, int id, int value) {
    parcel.writeInt((4 << 16) | id);
    parcel.writeInt(value);
  }

  /** A null value is left out, or written as an empty field (size 0) when writeNull is set. */
  public static void writeString(Parcel parcel, int id, String value, boolean writeNull) {
    if (value == null) {
      writeNull(parcel, id, writeNull);
      return;
    }
    int start = beginVariableData(parcel, id);
    parcel.writeString(value);
    finishVariableData(parcel, start);
  }

  public static void writeParcelable(
      Parcel parcel, int id, Parcelable value, int flags, boolean writeNull) {
    if (value == null) {
      writeNull(parcel, id, writeNull);
      return;
    }
    int start = beginVariableData(parcel, id);
    value.writeToParcel(parcel, flags);
    finishVariableData(parcel, start);
  }

  private static void writeNull(Parcel parcel, int id, boolean writeNull) {
    if (writeNull) {
      // A bare id has zero upper bits, so ParcelReader reads it as a size-0 field and returns
      // null.
      parcel.writeInt(id);
    }
  }
}
