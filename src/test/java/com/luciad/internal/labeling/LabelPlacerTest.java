/*
 * Tests LabelPlacer.placeLabels directly on Label shapes in a 400x400 view. Overlapping labels
 * come apart while isolated, sticky and obstacle labels stay, and labels are pushed inside the
 * view together with their children. The disallowed arc turns or hides labels, and the min and max
 * distance keep labels in a ring around their anchor. The bearing and distance helpers measure a
 * label's position against its anchor.
 */
package com.luciad.internal.labeling;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class LabelPlacerTest {

  /**
   * A 40x10 label (unless sized otherwise) that starts at and prefers (aX, aY), with the object
   * anchor at (aAnchorX, aAnchorY), kept in a 400x400 view.
   */
  private static Label label(int aX, int aY, float aAnchorX, float aAnchorY, boolean aSticky) {
    Label label = new Label();
    label.initialize(aX, aY, aX, aY, 40, 10, 0, 0, aAnchorX, aAnchorY, 0, aSticky, true);
    return label;
  }

  /**
   * Labels go in a fresh mutable list; in the first test the obstacle label is passed only in
   * aSticky, and the other labels keep clear of it.
   */
  private static void place(LabelPlacer aPlacer, List<Label> aSticky, Label... aLabels) {
    aPlacer.placeLabels(new ArrayList<Label>(Arrays.asList(aLabels)), aSticky, 400, 400, 1000);
  }

  /**
   * Strict comparisons, so boxes that only share an edge do not count as overlapping.
   */
  private static boolean overlap(Label aFirst, Label aSecond) {
    return aFirst.getMinX() < aSecond.getMaxX() && aSecond.getMinX() < aFirst.getMaxX() &&
           aFirst.getMinY() < aSecond.getMaxY() && aSecond.getMinY() < aFirst.getMaxY();
  }

  /**
   * Compass bearing from the anchor, clockwise from north with screen Y growing downward: a label
   * straight above gives atan2(0, positive) = 0, one straight left gives -90, mapped to 270.
   */
  private static double bearing(Label aLabel) {
    double degrees = Math.toDegrees(Math.atan2(aLabel.getX() - aLabel.getAnchorX(), aLabel.getAnchorY() - aLabel.getY()));
    return degrees < 0 ? degrees + 360 : degrees;
  }

  private static double distance(Label aLabel) {
    return Math.hypot(aLabel.getX() - aLabel.getAnchorX(), aLabel.getY() - aLabel.getAnchorY());
  }

  @Test
  void overlappingLabelsComeApartWhileFarAndStickyLabelsStayPut() {
    // first and second start 5 pixels apart and overlap; sticky is flagged sticky at creation, and
    // far has nothing near it.
    Label first = label(100, 100, 95, 115, false);
    Label second = label(105, 102, 100, 117, false);
    Label far = label(300, 300, 295, 315, false);
    Label sticky = label(150, 100, 145, 115, true);
    Label obstacle = label(200, 200, 195, 215, false);
    Label besideObstacle = label(205, 203, 200, 218, false);

    place(new LabelPlacer(), Collections.singletonList(obstacle), first, second, far, sticky, besideObstacle);

    assertFalse(overlap(first, second));
    assertFalse(overlap(besideObstacle, obstacle));
    assertEquals(200, obstacle.getMinX());
    assertEquals(300, far.getMinX());
    assertEquals(300, far.getMinY());
    assertEquals(150, sticky.getMinX());
    assertEquals(100, sticky.getMinY());
  }

  @Test
  void labelsAreKeptInsideTheViewWithTheirChildren() {
    // parent starts 5 pixels above the top edge and child 10 pixels below it, both near the right
    // edge.
    Label parent = label(380, -5, 380, 10, false);
    Label child = label(380, 5, 380, 10, false);
    parent.addChild(child);
    child.setParent(parent);

    place(new LabelPlacer(), Collections.<Label>emptyList(), parent, child);

    assertTrue(parent.getMaxX() <= 399 && parent.getMinY() >= 0);
    assertEquals(10, child.getMinY() - parent.getMinY(), 1e-4);
    assertEquals(parent.getMinX(), child.getMinX(), 1e-4);
  }

  @Test
  void labelInTheDisallowedArcTurnsToTheNearestEdgeOrIsHidden() {
    LabelPlacer placer = new LabelPlacer();
    placer.setDisallowedAngle(90);
    // centre 15 degrees west of north at 60 pixels from the anchor
    Label label = new Label();
    label.initialize(179, 137, 179, 137, 10, 10, 0, 0, 200, 200, 0, false, true);
    double before = distance(label);
    place(placer, Collections.<Label>emptyList(), label);
    assertEquals(315, bearing(label), 0.5);
    assertEquals(before, distance(label), 1);

    // the arc follows the anchor angle: turned by 90 degrees it is centred on east
    Label turned = new Label();
    turned.initialize(255, 200, 255, 200, 10, 10, 0, 0, 200, 200, 90, false, true);
    place(placer, Collections.<Label>emptyList(), turned);
    assertTrue(bearing(turned) >= 134.5 || bearing(turned) <= 45.5);

    // With rotation off, a label inside the arc is unmarked instead of turned.
    placer.setAllowRotation(false);
    Label hidden = new Label();
    hidden.initialize(179, 137, 179, 137, 10, 10, 0, 0, 200, 200, 0, false, true);
    hidden.setMarked(true);
    place(placer, Collections.<Label>emptyList(), hidden);
    assertFalse(hidden.isMarked());
  }

  @Test
  void labelsArePushedIntoTheDistanceRing() {
    // near's box starts at (5, 5) from its anchor, inside the 50 minimum, and far's about 200 to
    // the right, beyond the 80 maximum; the asserted 45 and 85 leave slack around the ring.
    LabelPlacer placer = new LabelPlacer();
    placer.setMinDistance(50);
    placer.setMaxDistance(80);
    Label near = new Label();
    near.initialize(105, 105, 105, 105, 10, 10, 0, 0, 100, 100, 0, false, true);
    Label far = new Label();
    far.initialize(300, 100, 300, 100, 10, 10, 0, 0, 100, 100, 0, false, true);

    place(placer, Collections.<Label>emptyList(), near, far);

    // the distance is the gap between the anchor and the label's box
    assertTrue(Math.hypot(near.getMinX() - 100, near.getMinY() - 100) > 45);
    assertTrue(far.getMinX() - 100 < 85);
  }
}
