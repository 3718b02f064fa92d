package com.luciad.shape.editable;

import com.luciad.shape.Point;
import com.luciad.shape.ReadablePoint;

/**
 * A point whose coordinates can be changed in 3D.
 */
public interface EditablePoint extends Point {

  /**
   * Replaces x, y and z together; the implementations here store the values unchanged.
   */
  void move3D(double aX, double aY, double aZ);

  /**
   * Takes the coordinates of aPoint.
   */
  void move3D(ReadablePoint aPoint);
}
