/*
 * A mutable 3D point in model coordinates; each move3D overwrites x, y and z together, and the
 * ReadablePoint overload copies all three from another point.
 */
package com.luciad.shape.b;

import com.luciad.shape.D;
import com.luciad.shape.ReadablePoint;
import com.luciad.shape.editable.EditablePoint;

/**
 * A 3D point whose coordinates can be changed.
 */
public class aj implements EditablePoint, D {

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
