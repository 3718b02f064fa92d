/*
 * Checks that LabelVisitor.visit moves overlapping labels apart inside a 100 x 100 surface. It
 * also checks that sticky labels and obstacles stay where they are, that a sub-label keeps its
 * offset from its parent, and that a zero last argument leaves every label unmoved. Each test
 * builds 40 x 10 labels with the label helper, calls visit once and then checks positions.
 */
package com.luciad.label;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class LabelVisitorTest {

  /**
   * A 40 x 10 label at (x, y) that prefers to stay there and is kept inside the surface.
   */
  private static Label label(float aX, float aY, int aSubLabelIndex, boolean aSticky) {
    Label label = Label.createEmpty();
    label.init(null, 0, new Object(), 0, 0, (int) aX, (int) aY, aX, aY, 40, 10, 0, -1, 0, 0, aSubLabelIndex, 0, aSticky, true);
    return label;
  }

  @Test
  void visitSeparatesOverlappingLabelsInsideTheSurfaceWhileStickyOnesStayPut() {
    Label left = label(0, 50, 0, false);
    Label right = label(6, 52, 0, false);
    Label sticky = label(3, 51, 0, true);
    Label obstacle = Label.createEmpty();
    // The obstacle is a 20 x 20 box at (60, 45), so it covers x from 60 to 80 and the right label
    // must end before 60.
    obstacle.reset(60, 45, 20, 20, 0);

    // The counts 3 and 1 match the sizes of the label and obstacle lists; the surface is 100 by
    // 100.
    new LabelVisitor().visit(List.of(left, right, sticky), 3, List.of(obstacle), 1, 100, 100, 10000);

    // The sticky label overlaps both others but is left at its starting corner (3, 51).
    assertEquals(3, sticky.getMinX());
    assertEquals(51, sticky.getMinY());
    assertEquals(60, obstacle.getMinX());
    // pushed left beyond the surface, then clamped to its edge
    assertEquals(0, left.getMinX());
    // The right label starts at x 6, inside both the left label (0 to 40) and the sticky one (3 to
    // 43), so it has to move to the right.
    assertTrue(right.getMinX() > 6, "right label pushed away from the others: " + right.getMinX());
    assertTrue(right.getMaxX() < 60, "right label kept off the obstacle: " + right.getMaxX());
  }

  @Test
  void subLabelsMoveWithTheirParentAndAStickySubLabelHoldsTheGroup() {
    Label parent = label(20, 20, 0, false);
    Label child = label(20, 30, 1, false);
    parent.addChild(child);
    Label other = label(25, 22, 0, false);

    new LabelVisitor().visit(List.of(parent, child, other), 3, List.of(), 0, 100, 100, 10000);

    assertTrue(parent.getMinX() != 20, "parent moved");
    // The child started 10 below its parent at the same x, so equal x and a 10 offset in y show
    // the pair moved as one block.
    assertEquals(parent.getMinX(), child.getMinX());
    assertEquals(parent.getMinY() + 10, child.getMinY());

    Label heldParent = label(20, 20, 0, false);
    Label stickyChild = label(20, 30, 1, true);
    heldParent.addChild(stickyChild);
    Label pushing = label(25, 22, 0, false);

    new LabelVisitor().visit(List.of(heldParent, stickyChild, pushing), 3, List.of(), 0, 100, 100, 10000);

    // With a sticky child, the parent is held at (20, 20) and only the pushing label moves away.
    assertEquals(20, heldParent.getMinX());
    assertEquals(20, heldParent.getMinY());
    assertTrue(pushing.getMinX() > 25);
  }

  @Test
  void noPassRunsWithoutTime() {
    Label first = label(10, 10, 0, false);
    Label second = label(12, 10, 0, false);

    // The same overlap as above, but with 0 as the last argument neither label moves.
    new LabelVisitor().visit(List.of(first, second), 2, List.of(), 0, 100, 100, 0);

    assertEquals(10, first.getMinX());
    assertEquals(12, second.getMinX());
  }
}
