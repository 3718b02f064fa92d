package com.luciad.shape.shape2D;

import com.luciad.shape.D;
import com.luciad.shape.ReadablePoint;

/**
 * A 2D point whose coordinates can be changed.
 */
public class aO implements EditablePoint2D, D {

  private double x;
  private double y;

  public aO() {
  }

  public aO(double aX, double aY) {
    move2D(aX, aY);
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  /**
   * Always 0, so an aO used as a D has no height.
   */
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

  /**
   * @return a new point with the same coordinates
   */
  public EditablePoint2D cloneAs2DEditablePoint() {
    // The copy is a new point, so moving it leaves this one unchanged.
    return new aO(x, y);
  }
}
