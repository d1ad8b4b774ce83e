/*
 * Round-trips safe-parcelable records with roundTrip, which writes each record and reads it back
 * through its CREATOR, then checks every field that comes back. The focus is absence: null arrays
 * and null boxed values must come back as null, not as empty arrays or zeros, while an empty array
 * must stay an empty array.
 */
package app.auth;

import static app.feature.FeatureTest.roundTrip;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.measurement2.ParcelableRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SafeParcelsTest {

  /**
   * Compares ServiceInfo field by field, because the record read back is a different instance.
   * Despite its name, this overload checks values, not identity.
   */
  static void assertSame(ServiceInfo expected, ServiceInfo actual) {
    assertEquals(expected.versionCode, actual.versionCode);
    assertEquals(expected.enabled, actual.enabled);
    assertEquals(expected.cached, actual.cached);
    assertEquals(expected.priority, actual.priority);
    assertEquals(expected.timeout, actual.timeout);
  }

  @Test
  public void connectionRequestRoundTripKeepsNullArraysAbsent() {
    ServiceInfo info = new ServiceInfo(1, false, true, 2, 30);
    ConnectionRequest request =
        new ConnectionRequest(info, true, false, new int[] {4, 5}, 9, new int[0]);
    ConnectionRequest read = roundTrip(request, ConnectionRequest.CREATOR);
    assertSame(info, read.serviceInfo);
    assertTrue(read.optionalFlag);
    assertFalse(read.secondaryFlag);
    assertArrayEquals(new int[] {4, 5}, read.featureIds);
    assertEquals(9, read.version);
    assertArrayEquals(new int[0], read.extraIds);

    // With both arrays null, the read side must leave them null. The flags are swapped from the
    // first request, so each one is shown to travel on its own.
    ConnectionRequest bare = roundTrip(
        new ConnectionRequest(info, false, true, null, 2, null), ConnectionRequest.CREATOR);
    assertNull(bare.featureIds);
    assertNull(bare.extraIds);
    assertTrue(bare.secondaryFlag);
    assertEquals(2, bare.version);
  }

  @Test
  public void parcelableRecordKeepsNullBoxesAbsent() {
    // The float goes in non-null, so the null read back comes from the write side and not from a
    // null input.
    ParcelableRecord read = roundTrip(
        new ParcelableRecord(2, "level", 99L, 7L, 1f, "t", "app", 1.5), ParcelableRecord.CREATOR);
    assertEquals(2, read.version);
    assertEquals("level", read.name);
    assertEquals(99L, read.timestamp);
    assertEquals(Long.valueOf(7), read.longValue);
    assertNull("field 5 is never written", read.floatValue);
    assertEquals("t", read.text);
    assertEquals("app", read.source);
    assertEquals(Double.valueOf(1.5), read.doubleValue);

    // Every nullable box is passed as null to check that absent optional fields stay absent after
    // the round trip.
    ParcelableRecord bare = roundTrip(
        new ParcelableRecord(1, "x", 0L, null, null, null, null, null), ParcelableRecord.CREATOR);
    assertNull(bare.longValue);
    assertNull(bare.text);
    assertNull(bare.doubleValue);
  }
}
