/*
 * An immutable area of the view that placed labels must avoid. It is given as a double-precision
 * rectangle with a rotation, and its values are set in the constructor and only read back.
 */
package com.luciad.view.lightspeed.labeling;

/**
 * A view area that labels must not cover.
 */
public class Obstacle {

  private final double x;
  private final double y;
  private final double width;
  private final double height;
  private final double rotation;

  public Obstacle(double aX, double aY, double aWidth, double aHeight, double aRotation) {
    x = aX;
    y = aY;
    width = aWidth;
    height = aHeight;
    rotation = aRotation;
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  public double getWidth() {
    return width;
  }

  public double getHeight() {
    return height;
  }

  public double getRotation() {
    return rotation;
  }
}
