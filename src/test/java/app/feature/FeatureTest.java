/*
 * Checks that FeatureInfo and Status survive being written to an Android Parcel and read back:
 * they compare equal afterwards and print as expected. It also checks that TextBuilder joins its
 * parts in order. roundTrip is the shared helper and is public static.
 */
package app.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeatureTest {

  /** Writes {@code value}, reads it back through {@code creator}, and checks all was read. */
  public static <T> T roundTrip(Parcelable value, Parcelable.Creator<T> creator) {
    Parcel parcel = Parcel.obtain();
    try {
      // Flags 0: no special write flags.
      value.writeToParcel(parcel, 0);
      // Rewinds so that reading starts where writing did.
      parcel.setDataPosition(0);
      T read = creator.createFromParcel(parcel);
      // A reader that stops short or reads too far leaves the position away from the size, e.g.
      // when a trailing field is left unread.
      assertEquals("whole object read", parcel.dataSize(), parcel.dataPosition());
      return read;
    } finally {
      // The parcel is recycled even when an assertion fails.
      parcel.recycle();
    }
  }

  @Test
  public void featureInfoRoundTripEqualityAndToString() {
    FeatureInfo feature = new FeatureInfo("cast", 7);
    FeatureInfo read = roundTrip(feature, FeatureInfo.CREATOR);
    assertEquals(feature, read);
    assertEquals(7, read.version);
    // Made with only a version, the legacy version reads back as -1.
    assertEquals(-1, read.legacyVersion);
    assertEquals("FeatureInfo{name=cast, version=7}", read.toString());

    // Equality and hash use the effective version: legacy 5 with no version equals version 5.
    FeatureInfo legacy = new FeatureInfo("cast", 5, -1);
    assertEquals(new FeatureInfo("cast", 5), legacy);
    assertEquals(new FeatureInfo("cast", 5).hashCode(), legacy.hashCode());
    assertNotEquals(new FeatureInfo("cast", 6), legacy);
    // An object made with only legacy 5 reads back with the effective version 5.
    assertEquals(5, roundTrip(legacy, FeatureInfo.CREATOR).version);
  }

  @Test
  public void statusRoundTripsThroughStatusCreator() {
    PendingIntent intent = PendingIntent.getActivity(
        RuntimeEnvironment.getApplication(), 0, new Intent("fix"),
        PendingIntent.FLAG_IMMUTABLE);
    Status status = new Status(2, 4, intent, "sign in");
    Status read = roundTrip(status, Status.CREATOR);
    assertEquals(status, read);
    assertEquals(2, read.versionCode);
    assertEquals(intent, read.resolution);

    // No resolution and no message: both fields are left out and read back null.
    Status bare = roundTrip(new Status(8, null), Status.CREATOR);
    // The two-argument constructor gives versionCode 1, as its equality with the four-argument
    // form shows.
    assertEquals(new Status(1, 8, null, null), bare);
    assertNull(bare.resolution);
    assertNull(bare.message);
  }

  @Test
  public void textBuilderAppendsInOrder() {
    // The numbers appear as their decimal text between the string parts, in argument order.
    assertEquals("w=3, h=4", TextBuilder.buildString(8, "w=", 3, ", h=", 4).toString());
  }
}
