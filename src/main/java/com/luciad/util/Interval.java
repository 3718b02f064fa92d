package com.luciad.util;

/**
 * A closed range of doubles.
 */
public interface Interval {

  /**
   * Closed range, so both getMin and getMax belong to the interval.
   */
  double getMin();

  double getMax();
}
