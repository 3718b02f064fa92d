package com.luciad.shape;

/**
 * A point that can be read.
 */
public interface ReadablePoint {

  double getX();

  double getY();

  /**
   * The 2D points XYPoint and aO always return 0 here.
   */
  double getZ();
}
