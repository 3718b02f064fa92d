/*
 * Tests a label placer for layers that keep label locations. It first collects label info for a
 * list of label identifiers, ordering parents before their children. It then computes placements
 * that separate overlapping labels and write each label's location back relative to its anchor. A
 * test layer keeps its own label locations, and a movable painter draws a 40 x 10 box at the
 * anchor plus the current location. Stored locations are reused while the view's scale stays
 * within a ratio interval of the last call, and are dropped when the scale leaves it or when reuse
 * is off.
 */
package com.luciad.labeling.placement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.luciad.view.LabelIdentifier;
import com.luciad.view.LabelLocation;
import com.luciad.view.LabelLocations;
import com.luciad.view.gxy.GXYContext;
import com.luciad.view.gxy.GXYLabelLocationLayer;
import com.luciad.view.gxy.GXYLayer;
import com.luciad.view.gxy.GXYMovableLabelPainter;
import com.luciad.view.gxy.GXYView;
import com.luciad.view.labeling.placement.LabelInfo;
import com.luciad.view.labeling.placement.LabelInfoList;
import com.luciad.view.labeling.placement.LabelPlacement;
import com.luciad.view.labeling.placement.LabelPlacementResult;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class LabelPlacerTest {

  /**
   * Each test instance gets one 400 x 400 view and one layer, and every helper registers objects
   * and locations on this layer.
   */
  private final GXYView view = new GXYView(400, 400);
  private final LocationLayer layer = new LocationLayer();

  /**
   * A layer with label locations.
   */
  private static class LocationLayer extends GXYLayer implements GXYLabelLocationLayer {
    private final LabelLocations labelLocations = new LabelLocations();

    @Override
    public LabelLocations getLabelLocations() {
      return labelLocations;
    }
  }

  /**
   * Paints a 40x10 label of one object with its corner at the object's anchor point plus the
   * label location.
   */
  private static class MovablePainter implements GXYMovableLabelPainter {
    private final Point anchor;
    /**
     * Must be set before labelAnchorPointSFCT or labelBoundsSFCT is called, since both read it.
     */
    private LabelLocation location;

    MovablePainter(Point aAnchor) {
      anchor = aAnchor;
    }

    @Override
    public void setLabelLocation(LabelLocation aLabelLocation) {
      location = aLabelLocation;
    }

    /**
     * Anchor and bounds both start at the anchor plus the location, cast to int, so fractional
     * locations are truncated toward zero.
     */
    @Override
    public void labelAnchorPointSFCT(Graphics aGraphics, int aMode, GXYContext aContext, Point aPointSFCT) {
      aPointSFCT.setLocation(anchor.x + (int) location.getLocationX(), anchor.y + (int) location.getLocationY());
    }

    @Override
    public double labelBoundsSFCT(Graphics aGraphics, int aMode, GXYContext aContext, Rectangle aBoundsSFCT) {
      aBoundsSFCT.setBounds(anchor.x + (int) location.getLocationX(), anchor.y + (int) location.getLocationY(), 40, 10);
      return 0;
    }

    /**
     * The index is ignored; only the x and y of the location matter to this painter.
     */
    @Override
    public void setLocationIndex(int aLocationIndex) {
    }

    @Override
    public void paintLabel(Graphics aGraphics, int aMode, GXYContext aContext) {
    }
  }

  /**
   * Registers the object on the layer with an anchor painter that returns its point and a movable
   * painter, and returns its identifier.
   */
  private LabelIdentifier object(String aObject, int aX, int aY) {
    Point anchor = new Point(aX, aY);
    layer.addObject(aObject, (aGraphics, aMode, aContext, aPointSFCT) -> aPointSFCT.setLocation(anchor), new MovablePainter(anchor));
    return new LabelIdentifier(layer, aObject, 0, 0);
  }

  /**
   * Stores an explicit location with index -1 and an optional parent for this view, and marks it
   * painted.
   */
  private LabelLocation store(LabelIdentifier aLabel, float aX, float aY, LabelIdentifier aParent) {
    LabelLocation location = new LabelLocation();
    location.setLocationX(aX);
    location.setLocationY(aY);
    location.setLocationIndex(-1);
    location.setParentLabel(aParent);
    layer.getLabelLocations().putLabelLocation(aLabel.getDomainObject(), 0, 0, view, location);
    layer.getLabelLocations().setPainted(aLabel.getDomainObject(), 0, 0, view, true);
    return location;
  }

  /**
   * Runs both steps in the order they must be called: collect label info, then compute placements
   * into a new result.
   */
  private static List<LabelPlacement> place(LabelPlacer aPlacer, GXYView aView, LabelIdentifier... aLabels) {
    LabelInfoList infos = aPlacer.collectLabelInfo(Arrays.asList(aLabels), null, aView);
    return aPlacer.computeLabelPlacements(infos, new LabelPlacementResult(), aView);
  }

  private static Rectangle bounds(LabelPlacement aPlacement) {
    return new Rectangle(aPlacement.getX(), aPlacement.getY(), aPlacement.getWidth(), aPlacement.getHeight());
  }

  @Test
  void collectsParentsBeforeChildrenAndSeparatesOverlappingLabels() {
    LabelIdentifier child = object("child", 300, 300);
    LabelIdentifier first = object("first", 100, 100);
    LabelIdentifier second = object("second", 104, 102);
    // Only child gets a stored parent, first, so collection moves first ahead of child while
    // second stays after them.
    store(child, 10, 20, first);
    LabelPlacer placer = new LabelPlacer();

    LabelInfoList infos = placer.collectLabelInfo(Arrays.asList(child, first, second), null, view);
    List<LabelIdentifier> order = new ArrayList<LabelIdentifier>();
    for (LabelInfo info : infos.getLabelInfos()) {
      order.add(info.getLabel());
    }
    assertEquals(Arrays.asList(first, child, second), order);
    assertEquals(first, infos.find(layer, "child", 0, 0).getPlacement().getLabelLocation().getParentLabel());

    List<LabelPlacement> placements = placer.computeLabelPlacements(infos, new LabelPlacementResult(), view);

    assertEquals(3, placements.size());
    LabelPlacement firstPlacement = placements.get(0);
    // Index 2 is second, following the collected order first, child, second.
    LabelPlacement secondPlacement = placements.get(2);
    assertFalse(bounds(firstPlacement).intersects(bounds(secondPlacement)));
    LabelLocation location = firstPlacement.getLabelLocation();
    // The stored location is the placed corner minus the anchor (100, 100), to within one pixel of
    // int truncation.
    assertEquals(firstPlacement.getX() - 100, location.getLocationX(), 1);
    assertEquals(firstPlacement.getY() - 100, location.getLocationY(), 1);
  }

  @Test
  void orderIteratorHoldsChildrenBackAndLeavesTheListWhole() {
    LabelInfoList infos = new LabelInfoList();
    String[] names = {"child", "orphan", "parent"};
    for (String name : names) {
      infos.add(new LabelInfo(new LabelIdentifier(layer, name, 0, 0), null, null));
    }
    // The entries get parent links directly: child hangs under parent, and orphan under a label
    // that is not in the list.
    infos.find(layer, "child", 0, 0).setParentLabel(new LabelIdentifier(layer, "parent", 0, 0));
    infos.find(layer, "orphan", 0, 0).setParentLabel(new LabelIdentifier(layer, "absent", 0, 0));

    LabelOrderIterator iterator = new LabelOrderIterator(infos);
    List<Object> order = new ArrayList<Object>();
    // The loop only calls current(), so current() must advance the iterator for hasNext to turn
    // false.
    while (iterator.hasNext()) {
      order.add(iterator.current().getLabel().getDomainObject());
    }

    // The orphan is left out of the iteration and the parent comes before its child, while the
    // list itself keeps all three entries.
    assertEquals(Arrays.asList("parent", "child"), order);
    assertEquals(3, infos.getLabelInfos().size());
  }

  @Test
  void minimalMovementLeavesOverlappingLabels() {
    LabelPlacer placer = new LabelPlacer();
    placer.setLabelMovementBehavior(LabelMovementBehavior.MINIMAL_MOVEMENT);

    // The default boxes at (110, 90) and (114, 92) overlap by 36 x 8 pixels, and minimal movement
    // leaves them overlapping.
    List<LabelPlacement> placements = place(placer, view, object("first", 100, 100), object("second", 104, 102));

    assertTrue(bounds(placements.get(0)).intersects(bounds(placements.get(1))));
  }

  @Test
  void reusesStoredPlacementsInsideTheScaleRatioInterval() {
    LabelIdentifier label = object("first", 100, 100);
    // The stored location (60, 40) lies far from the default (10, -10).
    store(label, 60, 40, null);
    LabelPlacer placer = new LabelPlacer();

    // the first call for a view reuses the stored location; the label is only pulled a little
    assertTrue(place(placer, view, label).get(0).getLabelLocation().getLocationX() > 50);
    // zooming in twice as far puts the label back at the desired location
    view.setScale(2);
    // A scale of 2 against the previous 1 falls outside the interval, so the location resets to
    // the default (10, -10).
    LabelLocation reset = place(placer, view, label).get(0).getLabelLocation();
    assertEquals(10, reset.getLocationX());
    assertEquals(-10, reset.getLocationY());
    // a scale ratio of 1.1 lies inside the interval
    view.setScale(2.2);
    // The ratio 2.2 / 2 = 1.1 is inside the interval, so reuse again gives an x above 50.
    assertTrue(place(placer, view, label).get(0).getLabelLocation().getLocationX() > 50);
  }

  @Test
  void aPlacementStoredByTheHostIsReusedOnTheNextCall() {
    LabelIdentifier label = object("first", 100, 100);
    store(label, -60, 45, null);
    LabelPlacer placer = new LabelPlacer();
    placer.setLabelMovementBehavior(LabelMovementBehavior.MINIMAL_MOVEMENT);
    // The placed location is written back to the layer, as a host would, replacing the one stored
    // before.
    layer.getLabelLocations().putLabelLocation("first", 0, 0, view, place(placer, view, label).get(0).getLabelLocation());

    // a scale ratio of 1.1 lies inside the interval
    view.setScale(1.1);
    // With minimal movement and a ratio of 1.1, the reused x of -60 is kept exactly.
    assertEquals(-60, place(placer, view, label).get(0).getLabelLocation().getLocationX());
  }

  @Test
  void aCloneOfAPlacerWithoutReuseDoesNotReuse() {
    LabelIdentifier label = object("first", 100, 100);
    store(label, 60, 40, null);
    LabelPlacer placer = new LabelPlacer();
    placer.setReuseLocationsScaleRatioInterval(null);

    // The clone keeps the null interval, so it places at the default x of 10 and not at the stored
    // 60.
    assertEquals(10, place(placer.clone(), view, label).get(0).getLabelLocation().getLocationX());
  }
}
