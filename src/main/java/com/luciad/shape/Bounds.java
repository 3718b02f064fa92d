package com.luciad.shape;

/**
 * An axis-aligned box given by its minimum corner and its size.
 */
public interface Bounds {

  /**
   * @return the minimum corner
   */
  Point getLocation();

  /**
   * Extent along x from getLocation, so the maximum x is getLocation().getX() + getWidth().
   */
  double getWidth();

  double getHeight();
}
