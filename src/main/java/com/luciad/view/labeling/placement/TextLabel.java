/*
 * An immutable record of a text label's view bounds (x, y, width and height in whole pixels) plus
 * its rotation, all fixed at construction.
 */
package com.luciad.view.labeling.placement;

/**
 * A text label already on the view, in view coordinates.
 */
public class TextLabel {

  private final int x;
  private final int y;
  private final int width;
  private final int height;
  /**
   * Rotation is stored as given, with no unit or range check.
   */
  private final double rotation;

  public TextLabel(int aX, int aY, int aWidth, int aHeight, double aRotation) {
    x = aX;
    y = aY;
    width = aWidth;
    height = aHeight;
    rotation = aRotation;
  }

  public int getX() {
    return x;
  }

  public int getY() {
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
