package com.luciad.util;

/**
 * An object with an orientation, in degrees clockwise from north.
 */
public interface Oriented {

  /**
   * Degrees clockwise from north, so 90 points east.
   */
  double getOrientation();
}
