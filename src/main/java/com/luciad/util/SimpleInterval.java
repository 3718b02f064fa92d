package com.luciad.util;

/**
 * An interval that keeps the minimum and maximum it is given.
 */
public class SimpleInterval implements Interval {

  private final double min;
  private final double max;

  /**
   * min is not checked against max, so an interval with min greater than max is kept as given.
   */
  public SimpleInterval(double aMin, double aMax) {
    min = aMin;
    max = aMax;
  }

  /**
   * Copies the bounds of the given interval.
   */
  public SimpleInterval(Interval aInterval) {
    // A null aInterval throws NullPointerException.
    this(aInterval.getMin(), aInterval.getMax());
  }

  public double getMin() {
    return min;
  }

  public double getMax() {
    return max;
  }
}
