/*
 * Checks how a RadarVideoObject fills its buffer from sweeps while the initialization count
 * property is 4 for the whole class. After four sweeps the buffer has no bins and the orientation
 * is NaN. After eight sweeps the object reports eight bins, its range, bounds, orientation and
 * first time stamp.
 */
package com.luciad.radarvideo;

import com.luciad.internal.rendering.radarvideo.RadarVideoAccessors;
import com.luciad.internal.rendering.radarvideo.RadarVideoBuffer;
import com.luciad.shape.Bounds;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class RadarVideoObjectTest {

  /**
   * Set before all tests and cleared after them, so the value does not leak into other tests in
   * the same JVM.
   */
  private static final String INITIALIZATION_COUNT = "com.luciad.realtime.lightspeed.radarvideo.recordsForInitialization";

  @BeforeAll
  static void collectFourSweepsFirst() {
    System.setProperty(INITIALIZATION_COUNT, "4");
  }

  @AfterAll
  static void clearInitializationCount() {
    System.clearProperty(INITIALIZATION_COUNT);
  }

  @Test
  void binsRangeBoundsAndOrientationFollowTheSweeps() {
    RadarVideoObject radar = new RadarVideoObject(RadarVideoDataModel.RADAR_VIDEO_TYPE);
    RadarVideoBuffer buffer = RadarVideoAccessors.createBuffer(radar);
    int[] video = new int[20];
    // sweeps of 45 degrees, cell size 2, first cell 0 and 10 + i cells: range 2 * (10 + i)
    for (int i = 0; i < 4; i++) {
      radar.addSweep(1000 + i, i * 45, i * 45 + 45, 0, 2.0, 8, video, 10 + i);
    }
    assertNull(buffer.getBins());
    // 20 is 2 * (10 + 0), the first sweep's range, not the fourth sweep's 26.
    assertEquals(20.0, radar.getValue(RadarVideoDataModel.RADAR_RANGE_PROPERTY));
    assertTrue(Double.isNaN(radar.getOrientation()));

    for (int i = 4; i < 8; i++) {
      radar.addSweep(1000 + i, i * 45, i * 45 + 45, 0, 2.0, 8, video, 10 + i);
    }
    assertEquals(8, buffer.getBins().size());
    assertEquals(1, buffer.getBins().get(7).size());
    // 34 is 2 * (10 + 7), the eighth sweep's range.
    assertEquals(34.0, buffer.getRange());
    assertEquals(34.0, radar.getValue("RadarRange"));
    Bounds bounds = radar.getBounds();
    // The bounds reach the range on each side of the origin: corner (-34, -34), with width and
    // height 2 * 34 = 68.
    assertEquals(-34.0, bounds.getLocation().getX());
    assertEquals(-34.0, bounds.getLocation().getY());
    assertEquals(68.0, bounds.getWidth());
    assertEquals(68.0, bounds.getHeight());
    // 360 equals the last sweep's end angle, 7 * 45 + 45.
    assertEquals(360.0, radar.getOrientation());
    assertEquals(1000.0, buffer.getFirstTimeStamp());
  }
}
