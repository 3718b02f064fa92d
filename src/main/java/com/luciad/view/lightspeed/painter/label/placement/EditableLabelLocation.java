/*
 * Gives LabelLocation setters that overwrite its inherited relative position, three-axis offset,
 * rotation and placer-edited flag in place, so code that holds this subtype can change a location
 * without building a new one.
 */
package com.luciad.view.lightspeed.painter.label.placement;

import com.luciad.view.lightspeed.labeling.location.LabelLocation;

/**
 * A label location that can be changed.
 */
public class EditableLabelLocation extends LabelLocation {

  public void setRelativeLocation(double aRelativeX, double aRelativeY) {
    relativeX = aRelativeX;
    relativeY = aRelativeY;
  }

  public void setOffset(double aOffsetX, double aOffsetY, double aOffsetZ) {
    offsetX = aOffsetX;
    offsetY = aOffsetY;
    offsetZ = aOffsetZ;
  }

  public void setRotation(double aRotation) {
    rotation = aRotation;
  }

  public void setEditedByPlacer(boolean aEditedByPlacer) {
    editedByPlacer = aEditedByPlacer;
  }
}
