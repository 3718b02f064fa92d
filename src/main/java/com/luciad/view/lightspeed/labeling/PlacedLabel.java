/*
 * An immutable result of placing one painted label: the label, the location used, whether it ended
 * up visible, and the view bounds it covers. The position is float while width and height are
 * ints, so the origin may fall between pixels while the size stays whole.
 */
package com.luciad.view.lightspeed.labeling;

import com.luciad.view.lightspeed.labeling.location.LabelLocation;
import com.luciad.view.lightspeed.painter.label.PaintedLabel;

/**
 * A label with the location it was placed at and the view bounds it then covers.
 */
public class PlacedLabel {

  private final PaintedLabel label;
  /**
   * The location reference is kept as passed, not cloned, so later changes made to that object
   * show through here.
   */
  private final LabelLocation location;
  private final boolean visible;
  private final float x;
  private final float y;
  private final int width;
  private final int height;
  private final double rotation;

  public PlacedLabel(PaintedLabel aLabel, LabelLocation aLocation, boolean aVisible, float aX, float aY, int aWidth, int aHeight, double aRotation) {
    label = aLabel;
    location = aLocation;
    visible = aVisible;
    x = aX;
    y = aY;
    width = aWidth;
    height = aHeight;
    rotation = aRotation;
  }

  public PaintedLabel getLabel() {
    return label;
  }

  public LabelLocation getLocation() {
    return location;
  }

  public boolean isVisible() {
    return visible;
  }

  public float getX() {
    return x;
  }

  public float getY() {
    return y;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  public double getRotation() {
    return rotation;
  }
}
