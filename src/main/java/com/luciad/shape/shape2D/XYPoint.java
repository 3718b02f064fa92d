/*
 * A mutable 2D point; z is not stored and getZ returns 0, so moving from a ReadablePoint drops its
 * z.
 */
package com.luciad.shape.shape2D;

import com.luciad.shape.ReadablePoint;

/**
 * An editable point with x and y coordinates.
 */
public class XYPoint implements EditablePoint2D {

  private double x;
  private double y;

  public XYPoint() {
  }

  public XYPoint(double aX, double aY) {
    move2D(aX, aY);
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  public double getZ() {
    return 0;
  }

  public void move2D(double aX, double aY) {
    x = aX;
    y = aY;
  }

  public void move2D(ReadablePoint aPoint) {
    move2D(aPoint.getX(), aPoint.getY());
  }
}
