/*
 * Mutable 2D bounds whose minimum corner is an XYZPoint; move2D resets the corner's z to 0, and
 * width and height are stored as given, with no checks.
 */
package com.luciad.shape.editable;

import com.luciad.shape.Point;

/**
 * Editable bounds in x and y.
 */
public class XYBounds implements EditableBounds {

  private final XYZPoint location = new XYZPoint();
  private double width;
  private double height;

  public Point getLocation() {
    return location;
  }

  public double getWidth() {
    return width;
  }

  public double getHeight() {
    return height;
  }

  public void move2D(double aX, double aY) {
    location.move3D(aX, aY, 0);
  }

  public void setWidth(double aWidth) {
    width = aWidth;
  }

  public void setHeight(double aHeight) {
    height = aHeight;
  }
}
