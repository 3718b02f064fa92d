package com.luciad.view.labeling.util;

import com.luciad.view.LabelLocation;

import java.awt.Point;

/**
 * Helpers to fill in label locations.
 */
public final class LabelLocationUtil {

  private LabelLocationUtil() {
  }

  /**
   * Sets the location so that a label whose minimum corner lies at (aMinX, aMinY) is placed: the
   * label's reference point, given relative to its minimum corner, becomes an offset from the
   * object's anchor point.
   */
  public static void applyLocation(Point aAnchorPoint, Point aReferencePoint, int aMinX, int aMinY, double aRotation, LabelLocation aLabelLocationSFCT) {
    // Example: corner (100, 50), reference (10, 12), anchor (95, 40) give location (15, 22). Other
    // fields stay as they were.
    aLabelLocationSFCT.setLocationX(aMinX + aReferencePoint.x - aAnchorPoint.x);
    aLabelLocationSFCT.setLocationY(aMinY + aReferencePoint.y - aAnchorPoint.y);
    aLabelLocationSFCT.setRotation(aRotation);
  }
}
