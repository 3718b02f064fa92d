/*
 * Tests LabelPlacer2 on LabelInfo objects built by the label helpers. Each carries a Label shape
 * under LabelPlacer2.LABELING_INFO_KEY, which declutter moves in place and the tests read back
 * through shape. They check which labels declutter places and in what order, and how locations
 * follow the moved shapes. They also check that sticky locations survive, that bad settings and
 * all-to-all dependencies are rejected, that copies are independent, and how
 * LabelPriorityComparator orders labels.
 */
package com.luciad.internal.labeling;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.luciad.view.LabelIdentifier;
import com.luciad.view.LabelLocation;
import com.luciad.view.labeling.placement.LabelInfo;
import com.luciad.view.labeling.placement.LabelInfoList;
import com.luciad.view.labeling.placement.LabelObjectInfo;
import com.luciad.view.labeling.placement.LabelPlacement;
import com.luciad.view.labeling.placement.LabelPlacementResult;
import com.luciad.view.labeling.placement.TextLabel;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class LabelPlacer2Test {

  /**
   * One layer object shared by every label, so identifiers and object infos differ only in domain
   * object and indices.
   */
  private final Object layer = new Object();

  /**
   * A 40x10 label of aObject at (aX, aY), anchored at (aX, aY + 20).
   */
  private LabelInfo label(String aObject, int aLabelIndex, int aSubLabelIndex, int aPriority, int aX, int aY) {
    return label(new LabelObjectInfo(layer, aObject), aLabelIndex, aSubLabelIndex, aPriority, aX, aY);
  }

  /**
   * Puts the object anchor 20 pixels below the label's top-left corner, so a location's Y offset
   * from the anchor starts at -20; the reference point is the view origin.
   */
  private LabelInfo label(LabelObjectInfo aObjectInfo, int aLabelIndex, int aSubLabelIndex, int aPriority, int aX, int aY) {
    aObjectInfo.setAnchorPoint(new Point(aX, aY + 20));
    LabelInfo labelInfo = new LabelInfo(new LabelIdentifier(layer, aObjectInfo.getDomainObject(), aLabelIndex, aSubLabelIndex), aObjectInfo, new LabelLocation());
    labelInfo.setPriority(aPriority);
    labelInfo.setReferencePoint(new Point(0, 0));
    Label label = new Label();
    label.initialize(aX, aY, aX, aY, 40, 10, 0, 0, aX, aY + 20, 0, false, true);
    // The placer reads and moves this very Label, so it is the same instance that shape later
    // returns.
    labelInfo.getProperties().put(LabelPlacer2.LABELING_INFO_KEY, label);
    return labelInfo;
  }

  private static Label shape(LabelInfo aLabelInfo) {
    return (Label) aLabelInfo.getProperties().get(LabelPlacer2.LABELING_INFO_KEY);
  }

  private static LabelInfoList list(LabelInfo... aLabelInfos) {
    LabelInfoList list = new LabelInfoList();
    for (LabelInfo labelInfo : aLabelInfos) {
      list.add(labelInfo);
    }
    return list;
  }

  /**
   * Priority 1 goes before 2 and 3, so the master and its slave come first, then other. The budget
   * of three 40x10 labels, 1200 of the 160000 view pixels, leaves no room for dropped. The
   * obstacle at (205, 103) overlaps other's starting box at (200, 100), which forces other to
   * move.
   */
  @Test
  void declutterPlacesMastersWithSlavesAroundObstaclesUpToTheCoverage() {
    LabelInfo other = label("B", 0, 0, 2, 200, 100);
    LabelInfo slave = label("A", 0, 1, 1, 100, 110);
    LabelInfo master = label("A", 0, 0, 1, 100, 100);
    LabelInfo dropped = label("C", 0, 0, 3, 300, 300);
    slave.setParentLabel(master.getLabel());
    LabelPlacementResult result = new LabelPlacementResult();
    result.getTextLabels().add(new TextLabel(205, 103, 40, 10, 0));
    LabelPlacer2 placer = new LabelPlacer2();
    // three 40x10 labels cover 0.0075 of the view
    placer.setMaxLabelCoverage(0.0075);

    List<LabelPlacement> placed = placer.declutter(list(other, slave, master, dropped), result, new Rectangle(0, 0, 400, 400));

    assertEquals(3, placed.size());
    assertSame(master, placed.get(0).getLabelInfo());
    assertSame(slave, placed.get(1).getLabelInfo());
    assertSame(other, placed.get(2).getLabelInfo());
    assertEquals(placed, result.getImageLabels());
    assertFalse(shape(dropped).isMarked());
    // the label moved away from the obstacle, and its location follows it
    Label otherShape = shape(other);
    assertFalse(new Rectangle(205, 103, 40, 10).intersects(otherShape.getMinX(), otherShape.getMinY(), 40, 10));
    LabelLocation otherLocation = placed.get(2).getLabelLocation();
    // The location is the shape's top-left corner minus the anchor (200, 120).
    assertEquals(otherShape.getMinX() - 200, otherLocation.getLocationX(), 1e-3);
    assertEquals(otherShape.getMinY() - 120, otherLocation.getLocationY(), 1e-3);
    assertEquals(2, otherLocation.getLabelEditMode());
    // the slave moved with its master and is located relative to it
    Label masterShape = shape(master);
    Label slaveShape = shape(slave);
    // The slave started 10 pixels below its master and must still be there, which shows they moved
    // as one.
    assertEquals(10, slaveShape.getMinY() - masterShape.getMinY(), 1e-4);
    LabelLocation slaveLocation = placed.get(1).getLabelLocation();
    assertEquals(master.getLabel(), slaveLocation.getParentLabel());
    assertEquals(slaveShape.getMinY() - masterShape.getMinY(), slaveLocation.getLocationY(), 1e-3);
    assertNull(placed.get(0).getLabelLocation().getParentLabel());
  }

  /**
   * A sticky stored location reaches the output with its X offset and edit mode unchanged; the
   * second half checks that invalid settings are refused.
   */
  @Test
  void stickyLocationsAreKeptAndBadSettingsRejected() {
    LabelInfo label = label("A", 0, 0, 1, 100, 100);
    // the host makes a location sticky when a user moves its label
    LabelLocation stored = new LabelLocation() {
      @Override
      public boolean isSticky() {
        return true;
      }
    };
    stored.setLocationX(33);
    stored.setLabelEditMode(0x10);
    LabelPlacement previous = new LabelPlacement(label);
    previous.setLabelLocation(stored);
    label.setPlacement(previous);
    List<LabelPlacement> placed = new LabelPlacer2().declutter(list(label), new LabelPlacementResult(), new Rectangle(0, 0, 400, 400));
    assertEquals(33, placed.get(0).getLabelLocation().getLocationX());
    assertEquals(0x10, placed.get(0).getLabelLocation().getLabelEditMode());

    LabelPlacer2 placer = new LabelPlacer2();
    assertThrows(IllegalArgumentException.class, () -> placer.setMaxLabelCoverage(-1));
    assertThrows(IllegalArgumentException.class, () -> placer.setMasterSlaveDependencyProvider(null));
    // This provider adds every label of the list for each label, so both labels, each one
    // included, depend on all of them; declutter answers with IllegalStateException.
    placer.setMasterSlaveDependencyProvider((aLabel, aList, aDepending) -> aDepending.addAll(aList.getLabelInfos()));
    assertThrows(IllegalStateException.class, () -> placer.declutter(list(label("A", 0, 0, 1, 0, 0), label("B", 0, 0, 1, 0, 0)),
                                                                     new LabelPlacementResult(), new Rectangle(0, 0, 400, 400)));
  }

  /**
   * The copy starts with the min distance and flip setting of its source, and later setters on the
   * copy leave the source at its own values, such as the default disallowed angle 0.
   */
  @Test
  void aCopyKeepsTheSettingsAndChangesThemAlone() {
    LabelPlacer2 placer = new LabelPlacer2();
    placer.setMinDistance(5);
    placer.setFlipAllowed(false);
    LabelPlacer2 copy = placer.copy();
    copy.setMinDistance(9);
    copy.setDisallowedAngle(90);

    assertEquals(5, placer.getMinDistance(), 1e-6);
    assertEquals(0, placer.getDisallowedAngle());
    assertEquals(9, copy.getMinDistance(), 1e-6);
    assertFalse(copy.isFlipAllowed());
  }

  /**
   * The expected order shows the ranking: absolute comes first even with priority 9, then urgent
   * with the lower value 1, then at priority 5 the grouped label ahead of ungrouped ones, and last
   * the labels of A by label index, then sub-label index: (0, 0), (0, 1), (1, 0).
   */
  @Test
  void labelsAreOrderedByAbsolutePriorityPriorityGroupAndIndices() {
    LabelInfo plain = label("A", 0, 0, 5, 0, 0);
    // the host gives the object infos their absolute priority and group
    LabelInfo absolute = label(new LabelObjectInfo(layer, "B") {
      @Override
      public Boolean isAbsolutePriority() {
        return Boolean.TRUE;
      }
    }, 0, 0, 9, 0, 0);
    LabelInfo urgent = label("C", 0, 0, 1, 0, 0);
    LabelInfo grouped = label(new LabelObjectInfo(layer, "D") {
      @Override
      public Integer getGroup() {
        return 3;
      }
    }, 0, 0, 5, 0, 0);
    LabelInfo secondLabel = label("A", 1, 0, 5, 0, 0);
    LabelInfo subLabel = label("A", 0, 1, 5, 0, 0);
    LabelInfoList list = list(secondLabel, subLabel, plain, grouped, urgent, absolute);

    list.sort(new LabelPriorityComparator());

    assertEquals(Arrays.asList(absolute, urgent, grouped, plain, subLabel, secondLabel), list.getLabelInfos());
  }
}
