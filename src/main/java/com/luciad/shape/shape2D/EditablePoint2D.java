package com.luciad.shape.shape2D;

import com.luciad.shape.Point;
import com.luciad.shape.ReadablePoint;

/**
 * A point whose coordinates can be changed in 2D.
 */
public interface EditablePoint2D extends Point {

  /**
   * Only x and y change; getZ of the implementations here always returns 0.
   */
  void move2D(double aX, double aY);

  /**
   * Takes the x and y coordinates of aPoint.
   */
  void move2D(ReadablePoint aPoint);
}
