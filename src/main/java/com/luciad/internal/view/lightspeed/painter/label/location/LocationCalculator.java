package com.luciad.internal.view.lightspeed.painter.label.location;

import com.luciad.shape.ReadablePoint;
import com.luciad.view.lightspeed.painter.label.placement.EditableLabelLocation;

/**
 * Turns a label's placed view position back into a label location.
 */
public class LocationCalculator {

  private LocationCalculator() {
  }

  /**
   * Sets the location so that a painter that draws the label at anchor + relative location -
   * painter offset puts its minimum corner at (aMinX, aMinY), with the given rotation.
   *
   * @param aAnchor   the anchor point of the label in view coordinates
   * @param aOffset   the offset of the label as given by its painter
   * @param aLocation the location to fill
   */
  public static void computeLocation(ReadablePoint aAnchor, ReadablePoint aOffset, float aMinX, float aMinY, double aRotation, EditableLabelLocation aLocation) {
    // Solves minX = anchorX + relativeX - offsetX for relativeX. For example, anchor 100, offset 5
    // and minX 120 give relative x 25.
    aLocation.setRelativeLocation(aMinX + aOffset.getX() - aAnchor.getX(), aMinY + aOffset.getY() - aAnchor.getY());
    aLocation.setOffset(0, 0, 0);
    aLocation.setRotation(aRotation);
  }
}
