/*
 * Tests RadarStyleSet, which styles a radar in four submissions: the video itself with the default
 * blip style, then a spoke grid, range rings and a sweep line, each through its own geometry
 * provider. A recording styler keeps each submission's provider and styles. The tests then ask
 * those providers for the shapes they make for a radar: before and after new settings replace the
 * range, and for a radar that has no range.
 */
package com.luciad.radar.style;

import com.luciad.radarvideo.RadarVideoDataModel;
import com.luciad.radarvideo.RadarVideoObject;
import com.luciad.shape.Point;
import com.luciad.shape.shape2D.aL;
import com.luciad.shape.shape2D.ar;
import com.luciad.view.lightspeed.k.c.h;
import com.luciad.view.lightspeed.k.c.k;
import com.luciad.view.lightspeed.k.e;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class RadarStyleSetTest {

  /**
   * Keeps, per submission, the geometry provider (null for the objects' own geometry) and the styles.
   */
  private static final class RecordingStyler implements h {
    /**
     * Both lists are filled in submit order, so index i holds submission i.
     */
    final List<k> geometries = new ArrayList<>();
    final List<List<e>> styles = new ArrayList<>();
    private k geometry;
    private List<e> pending;

    @Override
    public h objects(Collection<?> aObjects) {
      // Resetting here means a submission made without a geometry call records null.
      geometry = null;
      return this;
    }

    @Override
    public h geometry(k aGeometryProvider) {
      geometry = aGeometryProvider;
      return this;
    }

    @Override
    public h styles(e... aStyles) {
      pending = Arrays.asList(aStyles);
      return this;
    }

    @Override
    public void submit() {
      geometries.add(geometry);
      styles.add(pending);
    }
  }

  @AfterAll
  static void clearInitializationCount() {
    // radarHeadingEast sets this system property; without clearing it, the property stays set in
    // the JVM for the classes that run later.
    System.clearProperty("com.luciad.realtime.lightspeed.radarvideo.recordsForInitialization");
  }

  /**
   * A radar of range 20 (ten cells of 2) whose last sweep ended at azimuth 90.
   */
  private static RadarVideoObject radarHeadingEast() {
    // With four records for initialization, the first four sweeps set up the bins and the fifth
    // (quadrant 4 maps to 0 to 90) becomes the latest sweep, ending at 90.
    System.setProperty("com.luciad.realtime.lightspeed.radarvideo.recordsForInitialization", "4");
    RadarVideoObject radar = new RadarVideoObject(RadarVideoDataModel.RADAR_VIDEO_TYPE);
    int[] video = new int[10];
    for (int quadrant = 0; quadrant < 5; quadrant++) {
      // Record 0 with ten cells of 2.0 gives a range of 20.
      radar.addSweep(1000 + quadrant, quadrant % 4 * 90, quadrant % 4 * 90 + 90, 0, 2.0, 8, video, 10);
    }
    return radar;
  }

  private static List<Object> targets(k aGeometry, Object aObject) {
    List<Object> targets = new ArrayList<>();
    // The provider appends its shapes for the object to the list.
    aGeometry.getStyleTargetsSFCT(aObject, null, targets);
    return targets;
  }

  private static void assertPoint(double aX, double aY, Point aPoint) {
    assertEquals(aX, aPoint.getX(), 1e-9);
    assertEquals(aY, aPoint.getY(), 1e-9);
  }

  @Test
  void stylesVideoGridRangeRingsAndSweepLine() {
    RadarVideoObject radar = radarHeadingEast();
    RecordingStyler styler = new RecordingStyler();
    new RadarStyleSet().style(Collections.singletonList(radar), styler, null);

    // The four submissions are video, spokes, rings and sweep line; only the first uses the
    // objects' own geometry.
    assertEquals(4, styler.geometries.size());
    assertNull(styler.geometries.get(0));
    assertEquals(Collections.singletonList(BlipStyle.builder().buildStyle()), styler.styles.get(0));

    List<Object> spokes = targets(styler.geometries.get(1), radar);
    // Eight spokes every 45 degrees from the centre out to the range, with azimuth clockwise from
    // north: x = 20 sin a and y = 20 cos a, so spoke 2 (90 degrees) ends at (20, 0).
    assertEquals(8, spokes.size());
    for (int spoke = 0; spoke < 8; spoke++) {
      aL line = (aL) spokes.get(spoke);
      double azimuth = Math.toRadians(45 * spoke);
      assertPoint(0, 0, line.getStartPoint());
      assertPoint(20 * Math.sin(azimuth), 20 * Math.cos(azimuth), line.getEndPoint());
    }

    List<Object> rings = targets(styler.geometries.get(2), radar);
    // Five rings spaced range / 5 = 4 apart: radii 4, 8, 12, 16 and 20.
    assertEquals(5, rings.size());
    for (int ring = 0; ring < 5; ring++) {
      assertPoint(0, 0, ((ar) rings.get(ring)).getCenter());
      assertEquals(4.0 * (ring + 1), ((ar) rings.get(ring)).getRadius(), 1e-9);
    }

    List<Object> sweepLine = targets(styler.geometries.get(3), radar);
    assertEquals(1, sweepLine.size());
    assertPoint(0, 0, ((aL) sweepLine.get(0)).getStartPoint());
    // The sweep line points along the last sweep's end azimuth, 90, out to (20, 0).
    assertPoint(20, 0, ((aL) sweepLine.get(0)).getEndPoint());
  }

  @Test
  void settingsReplaceTheRangeAndARadarWithoutRangeGetsNoOverlay() {
    RadarVideoObject radar = radarHeadingEast();
    RadarStyleSet styleSet = new RadarStyleSet();
    RecordingStyler styler = new RecordingStyler();
    styleSet.style(Collections.singletonList(radar), styler, null);

    // The providers read the settings when they are asked, so range 50 changes the shapes from the
    // earlier submission: the outer ring becomes 50 and the sweep line ends at (50, 0).
    styleSet.setSettings(new RadarSettings(64, 50.0, 128));
    List<Object> rings = targets(styler.geometries.get(2), radar);
    assertEquals(50.0, ((ar) rings.get(4)).getRadius(), 1e-9);
    assertPoint(50, 0, ((aL) targets(styler.geometries.get(3), radar).get(0)).getEndPoint());

    styleSet.setSettings(null);
    // With the settings cleared, a radar that received no sweeps has no range, and every overlay
    // provider returns no shapes.
    RadarVideoObject empty = new RadarVideoObject(RadarVideoDataModel.RADAR_VIDEO_TYPE);
    for (int provider = 1; provider < 4; provider++) {
      assertTrue(targets(styler.geometries.get(provider), empty).isEmpty());
    }
  }
}
