package com.luciad.shape.shape2D;

import com.luciad.shape.Point;
import com.luciad.shape.i;

/**
 * Bounds whose location and size can be changed in 2D.
 */
public interface m extends i {

  /**
   * Moves the minimum corner to (aX, aY), keeping the size.
   */
  void move2D(double aX, double aY);

  void setWidth(double aWidth);

  void setHeight(double aHeight);

  /**
   * Grows these bounds to the smallest bounds containing both them and aBounds, in x and y.
   */
  default void setTo2DUnion(i aBounds) {
    Point location = getLocation();
    Point other = aBounds.getLocation();
    // Example: (0, 0, 2, 2) joined with (1, 1, 3, 3) gives min (0, 0), max (4, 4), result (0, 0,
    // 4, 4).
    double minX = Math.min(location.getX(), other.getX());
    double minY = Math.min(location.getY(), other.getY());
    double maxX = Math.max(location.getX() + getWidth(), other.getX() + aBounds.getWidth());
    double maxY = Math.max(location.getY() + getHeight(), other.getY() + aBounds.getHeight());
    // All extents are computed before any setter runs, so move2D cannot disturb the width and
    // height values.
    move2D(minX, minY);
    setWidth(maxX - minX);
    setHeight(maxY - minY);
  }
}
