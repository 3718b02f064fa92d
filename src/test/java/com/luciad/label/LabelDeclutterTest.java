/*
 * Tests LabelDeclutter.paintLayers on a 300x200 GXYView with two label-location layers. It asks
 * each ObjectPainter for anchors and bounds, moves overlapping labels apart, stores the resulting
 * locations per object and view, marks them painted and paints them. The tests cover the collected
 * property events, the coverage limit and forced painting of high-priority labels, and reuse of
 * stored locations after small scale changes. They also cover obstacle providers and paints with a
 * mode that keeps stored locations.
 */
package com.luciad.label;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.luciad.view.LabelLocation;
import com.luciad.view.gxy.GXYContext;
import com.luciad.view.gxy.GXYEditableLabelPainter;
import com.luciad.view.gxy.GXYLabelLocationsLayer;
import com.luciad.view.gxy.GXYPainter;
import com.luciad.view.gxy.GXYView;
import com.luciad.view.gxy.LabelLocations;
import com.luciad.view.gxy.LabelObstacle;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LabelDeclutterTest {

  /**
   * Anchor of one object and its movable 40 x 10 label at the location's offset from it; records
   * the location of each label it paints.
   */
  private static class ObjectPainter implements GXYPainter, GXYEditableLabelPainter {
    final Point anchor;
    LabelLocation location;
    int paintCount;
    float paintedX;
    float paintedY;

    ObjectPainter(int aX, int aY) {
      anchor = new Point(aX, aY);
    }

    @Override
    public void anchorPointSFCT(Graphics aGraphics, int aMode, GXYContext aContext, Point aPointSFCT) {
      aPointSFCT.setLocation(anchor);
    }

    @Override
    public double labelBoundsSFCT(Graphics aGraphics, int aMode, GXYContext aContext, Rectangle aBoundsSFCT) {
      // The box is the anchor shifted by the offset of the last location handed in, truncated
      // toward zero to whole pixels, always 40 x 10.
      aBoundsSFCT.setBounds(anchor.x + (int) location.getLocationX(), anchor.y + (int) location.getLocationY(), 40, 10);
      return 0;
    }

    @Override
    public void labelAnchorPointSFCT(Graphics aGraphics, int aMode, GXYContext aContext, Point aPointSFCT) {
      // The label anchor is the top-left corner of that box.
      aPointSFCT.setLocation(anchor.x + (int) location.getLocationX(), anchor.y + (int) location.getLocationY());
    }

    @Override
    public void paintLabel(Graphics aGraphics, int aMode, GXYContext aContext) {
      // Records the location at paint time, which the tests compare with the stored one.
      paintCount++;
      paintedX = location.getLocationX();
      paintedY = location.getLocationY();
    }

    @Override
    public void setLabelLocation(LabelLocation aLabelLocation) {
      location = aLabelLocation;
    }

    /**
     * One label with one sub-label per object, so the index setters have nothing to select.
     */
    @Override
    public int getLabelCount(Graphics aGraphics, GXYContext aContext) {
      return 1;
    }

    @Override
    public int getSubLabelCount(int aLabelIndex) {
      return 1;
    }

    @Override
    public void setLabelIndex(int aLabelIndex) {
    }

    @Override
    public void setSubLabelIndex(int aSubLabelIndex) {
    }

    @Override
    public void setLocationIndex(int aLocationIndex) {
    }
  }

  /**
   * Drawn into an offscreen image the size of the view.
   */
  private final Graphics graphics = new BufferedImage(300, 200, BufferedImage.TYPE_INT_ARGB).createGraphics();
  private final GXYView view = new GXYView(300, 200);
  private final GXYLabelLocationsLayer firstLayer = new GXYLabelLocationsLayer();
  private final GXYLabelLocationsLayer secondLayer = new GXYLabelLocationsLayer();
  private final ObjectPainter alone = new ObjectPainter(200, 150);
  /**
   * a and b share the anchor (100, 100), so with equal offsets their labels lie on top of each
   * other; alone is anchored apart in the other layer.
   */
  private final ObjectPainter a = new ObjectPainter(100, 100);
  private final ObjectPainter b = new ObjectPainter(100, 100);
  private final LabelDeclutter declutter = new LabelDeclutter();

  @BeforeEach
  void setUp() {
    firstLayer.addObject("alone", alone, alone);
    secondLayer.addObject("a", a, a);
    secondLayer.addObject("b", b, b);
    view.addLayer(firstLayer);
    view.addLayer(secondLayer);
    declutter.setMaxDeclutterTime(10000);
  }

  /**
   * Reads the stored location of label 0, sub-label 0 for this view into a new LabelLocation and
   * fails the test when none is stored.
   */
  private LabelLocation stored(GXYLabelLocationsLayer aLayer, Object aObject) {
    LabelLocation location = new LabelLocation();
    assertTrue(aLayer.getLabelLocations().getLabelLocationSFCT(aObject, 0, 0, view, location), "stored " + aObject);
    return location;
  }

  @Test
  void paintLayersMovesOverlappingLabelsApartStoresAndPaintsThem() {
    List<String> events = new ArrayList<>();
    secondLayer.getLabelLocations().addPropertyChangeListener(aEvent -> events.add(aEvent.getPropertyName()));
    declutter.paintLayers(graphics, view.layers(), view, 1);
    // the changes of one paint are collected and fired once per kind
    assertEquals(List.of("labelLocations", "labelPainted"), events);

    LabelLocation storedA = stored(secondLayer, "a");
    LabelLocation storedB = stored(secondLayer, "b");
    LabelLocation storedAlone = stored(firstLayer, "alone");
    // both started at the desired offset (10, -10); the one without neighbours stays there
    assertTrue(Math.abs(storedA.getLocationX() - storedB.getLocationX()) > 10,
               storedA.getLocationX() + " " + storedB.getLocationX());
    assertEquals(10, storedAlone.getLocationX());
    assertEquals(-10, storedAlone.getLocationY());

    // Every label placed is also marked painted for this view and painted once, at its stored
    // location.
    LabelLocations locations = secondLayer.getLabelLocations();
    assertTrue(locations.isPainted("a", 0, 0, view) && locations.isPainted("b", 0, 0, view));
    assertTrue(firstLayer.getLabelLocations().isPainted("alone", 0, 0, view));
    assertEquals(1, a.paintCount);
    assertEquals(storedA.getLocationX(), a.paintedX);
    assertEquals(storedA.getLocationY(), a.paintedY);
    assertEquals(storedB.getLocationX(), b.paintedX);
    assertEquals(1, alone.paintCount);
  }

  @Test
  void coverageLimitsThePaintedLabelsUnlessTheirPriorityForcesThem() {
    assertThrows(IllegalArgumentException.class, () -> declutter.setMaxLabelCoverage(-0.1));
    // one 40 x 10 label covers 0.67 % of the view: the label of the first layer comes first
    declutter.setMaxLabelCoverage(0.01);
    // Two labels would take 1.33 %, over the 1 % limit, so only one is painted.
    declutter.paintLayers(graphics, view.layers(), view, 1);
    assertEquals(1, alone.paintCount);
    assertEquals(0, a.paintCount + b.paintCount);
    assertFalse(secondLayer.getLabelLocations().isPainted("a", 0, 0, view));

    // selected objects get priority -1000, at or below the default threshold -1
    secondLayer.selectObject("a");
    // With coverage 0 no label fits, yet the selected a is still painted because -1000 is at or
    // below the threshold; b and alone are not painted again.
    declutter.setMaxLabelCoverage(0);
    declutter.paintLayers(graphics, view.layers(), view, 1);
    assertEquals(1, a.paintCount);
    assertEquals(0, b.paintCount);
    assertEquals(1, alone.paintCount);
    assertTrue(secondLayer.getLabelLocations().isPainted("a", 0, 0, view));

    // Lowering the threshold to -1001 leaves -1000 above it, so a is no longer forced and, with
    // coverage 0, is neither painted nor marked painted.
    declutter.setForcedPaintingThresholdPriority(-1001);
    declutter.paintLayers(graphics, view.layers(), view, 1);
    assertEquals(1, a.paintCount);
    assertFalse(secondLayer.getLabelLocations().isPainted("a", 0, 0, view));
  }

  @Test
  void aScaleRatioInsideTheReuseIntervalStartsFromTheStoredLocations() {
    declutter.paintLayers(graphics, view.layers(), view, 1);
    float firstX = stored(secondLayer, "a").getLocationX();

    // Scale ratio 1.1 lies in the reuse interval, so placement starts from the stored offsets and
    // pushes a further from the desired offset 10 than the first placement did.
    view.setScale(1.1);
    declutter.paintLayers(graphics, view.layers(), view, 1);
    float reusedX = stored(secondLayer, "a").getLocationX();
    assertNotEquals(firstX, reusedX);
    assertTrue(Math.abs(reusedX - 10) > Math.abs(firstX - 10), firstX + " " + reusedX);

    // a ratio of 3 starts again from the desired offset, so the first placement comes back
    view.setScale(3.3);
    declutter.paintLayers(graphics, view.layers(), view, 1);
    assertEquals(firstX, stored(secondLayer, "a").getLocationX());
  }

  @Test
  void obstaclesPushLabelsAwayAndAPaintWithoutBitOneKeepsTheStoredLocations() {
    // the lone label would lie at (210, 140) - (250, 150)
    declutter.addLabelObstacleProvider((aGraphics, aView) -> List.of(new LabelObstacle(225, 135, 20, 20, 0)));
    // The obstacle spans x 225 to 245 and y 135 to 155, overlapping the right part of the lone
    // label, which moves left.
    declutter.paintLayers(graphics, view.layers(), view, 1);
    float pushedX = stored(firstLayer, "alone").getLocationX();
    assertTrue(pushedX < 10, "pushed left: " + pushedX);

    // Mode 0 leaves bit one clear, so even at a new scale the stored location stays and the label
    // is only painted again there.
    view.setScale(5);
    declutter.paintLayers(graphics, view.layers(), view, 0);
    assertEquals(pushedX, stored(firstLayer, "alone").getLocationX());
    assertEquals(2, alone.paintCount);
    assertEquals(pushedX, alone.paintedX);
  }
}
