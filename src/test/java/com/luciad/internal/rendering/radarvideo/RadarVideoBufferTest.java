/*
 * Tests RadarVideoBuffer. It first collects a number of sweeps, read from a system property, then
 * builds bins whose count follows the sweep width and files later sweeps in the bin of their
 * centre, ordered by record number. The tests also cover reset, the automatic reset switch read at
 * class load, the accepted data type, and the rotated model reference around the radar site.
 */
package com.luciad.internal.rendering.radarvideo;

import com.luciad.datamodel.TLcdCoreDataTypes;
import com.luciad.projection.TLcdAzimuthalEquidistant;
import com.luciad.radarvideo.RadarVideoDataModel;
import com.luciad.reference.TLcdGridReference;
import com.luciad.shape.shape2D.XYPoint;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

class RadarVideoBufferTest {

  private static final String INITIALIZATION_COUNT = "com.luciad.realtime.lightspeed.radarvideo.recordsForInitialization";

  /**
   * Set before any buffer is made, so every buffer here builds its bins only when a sweep arrives
   * after four collected ones.
   */
  @BeforeAll
  static void collectFourSweepsFirst() {
    System.setProperty(INITIALIZATION_COUNT, "4");
  }

  @AfterAll
  static void clearInitializationCount() {
    System.clearProperty(INITIALIZATION_COUNT);
  }

  /**
   * Only the azimuths and record number vary; every sweep carries the same three samples.
   */
  private static void addSweep(RadarVideoBuffer aBuffer, double aStartAzimuth, double aEndAzimuth, int aRecordNumber) {
    aBuffer.addSweep(-1, 0, aStartAzimuth, aEndAzimuth, aRecordNumber, 1.0, 8, new int[]{1, 2, 3}, 3, 1);
  }

  /**
   * Four sweeps 30 degrees apart make 12 bins of 30 degrees.
   */
  private static RadarVideoBuffer initializedBuffer() {
    RadarVideoBuffer buffer = new RadarVideoBuffer(RadarVideoDataModel.RADAR_VIDEO_TYPE);
    for (int i = 0; i < 4; i++) {
      addSweep(buffer, i * 30, i * 30 + 30, 0);
    }
    return buffer;
  }

  @Test
  void sweepsGoIntoTheBinOfTheirCentreOrderedByRecordNumber() {
    // The 350 to 10 sweep centres on 0 and lands in bin 0; 100 to 130 centres on 115, which lies
    // in bin 3 (90 to 120). Record 5 arrives twice there with the same azimuths, yet the bin holds
    // two sweeps, record 0 first.
    RadarVideoBuffer buffer = initializedBuffer();
    addSweep(buffer, 350, 10, 0);
    addSweep(buffer, 100, 130, 5);
    addSweep(buffer, 100, 130, 0);
    addSweep(buffer, 100, 130, 5);

    assertEquals(12, buffer.getBins().size());
    assertEquals(1, buffer.getBins().get(0).size());
    List<RadarVideoSweep> bin = buffer.getBins().get(3);
    assertEquals(2, bin.size());
    assertEquals(0, bin.get(0).getRecordNumber());
    assertSame(bin.get(1), buffer.findSweep(100, 130, 5));
    // range = (3 + 5) cells of 1
    assertEquals(8.0, buffer.getRange());
    assertEquals(8, buffer.getBinCount());
  }

  @Test
  void resetStartsOverWithANewToken() {
    RadarVideoBuffer buffer = initializedBuffer();
    addSweep(buffer, 120, 150, 0);
    Object token = buffer.getToken();
    // reset replaces the token and drops the bins; bins then wait for four new sweeps again.
    buffer.reset();

    assertNotSame(token, buffer.getToken());
    assertNull(buffer.getBins());
    // a reset while collecting drops the sweeps collected so far
    addSweep(buffer, 0, 30, 0);
    addSweep(buffer, 30, 60, 0);
    // Four 90-degree sweeps after this reset still give no bins; the next sweep builds four bins
    // of 90 degrees.
    buffer.reset();
    for (int i = 0; i < 4; i++) {
      addSweep(buffer, i * 90, i * 90 + 90, 0);
    }
    assertNull(buffer.getBins());
    addSweep(buffer, 0, 90, 0);
    assertEquals(4, buffer.getBins().size());
  }

  @Test
  void withAutomaticResetARepeatedRecordIdKeepsTheWindow() throws Exception {
    // The reset switch is read once when the class loads, so the buffer is loaded anew with it on.
    System.setProperty("com.luciad.realtime.lightspeed.radarvideo.automaticReset", "true");
    // The fresh loader reads the buffer's classes from the same location with only the platform
    // loader as parent, so the class initializes again and sees the switch; its types differ from
    // the test's, hence the reflective calls.
    URL classes = RadarVideoBuffer.class.getProtectionDomain().getCodeSource().getLocation();
    try (URLClassLoader loader = new URLClassLoader(new URL[]{classes}, ClassLoader.getPlatformClassLoader())) {
      Object type = loader.loadClass(RadarVideoDataModel.class.getName()).getField("RADAR_VIDEO_TYPE").get(null);
      Class<?> bufferClass = loader.loadClass(RadarVideoBuffer.class.getName());
      Object buffer = bufferClass.getConstructor(loader.loadClass("com.luciad.datamodel.TLcdDataType")).newInstance(type);
      Method addSweep = bufferClass.getMethod("addSweep", int.class, long.class, double.class, double.class, int.class,
                                              double.class, int.class, int[].class, int.class, int.class);
      // record 4 comes twice, then record 2 late: still inside the window of the last four ids
      for (int id : new int[]{0, 1, 2, 3, 4, 4, 5, 2}) {
        addSweep.invoke(buffer, id, 0L, id * 30.0, id * 30.0 + 30, 0, 1.0, 8, new int[]{1}, 1, 1);
      }
      // A reset at the repeated id would have left bins null, since only two sweeps follow it;
      // twelve bins show the window kept the buffer.
      assertEquals(12, ((List<?>) bufferClass.getMethod("getBins").invoke(buffer)).size());
    } finally {
      System.clearProperty("com.luciad.realtime.lightspeed.radarvideo.automaticReset");
    }
  }

  @Test
  void onlyRadarVideoTypesAreAccepted() {
    assertThrows(IllegalArgumentException.class, () -> new RadarVideoBuffer(TLcdCoreDataTypes.DOUBLE_TYPE));
  }

  @Test
  void modelReferenceIsCentredOnTheSiteAndRotated() {
    // The azimuthal equidistant projection is centred on the site, and the rotation of 90 degrees
    // is stored as pi / 2 radians.
    TLcdGridReference reference = (TLcdGridReference) RadarVideoBuffer.createModelReference(new XYPoint(4.5, 51.2), 90);
    TLcdAzimuthalEquidistant projection = reference.getProjection();

    assertEquals(4.5, projection.getOriginLon());
    assertEquals(51.2, projection.getOriginLat());
    assertEquals(Math.PI / 2, reference.getRotation(), 1e-12);
  }
}
