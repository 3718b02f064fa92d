/*
 * A mutable point holding x, y and z; each move3D overwrites all three, and the ReadablePoint
 * overload copies them from another point.
 */
package com.luciad.shape.editable;

import com.luciad.shape.ReadablePoint;

/**
 * An editable point with x, y and z coordinates.
 */
public class XYZPoint implements EditablePoint {

  private double x;
  private double y;
  private double z;

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  public double getZ() {
    return z;
  }

  public void move3D(double aX, double aY, double aZ) {
    x = aX;
    y = aY;
    z = aZ;
  }

  public void move3D(ReadablePoint aPoint) {
    move3D(aPoint.getX(), aPoint.getY(), aPoint.getZ());
  }
}
