package com.luciad.radar.style;

/**
 * Stores the settings of a radar: a count, an angle and a range.
 */
public class RadarSettings {

  private final int count;

  private final double angle;

  private final int range;

  /**
   * Creates a new {@link RadarSettings} object.
   *
   * @param aCount the count
   * @param aAngle the angle
   * @param aRange the range
   */
  public RadarSettings(int aCount, double aAngle, int aRange) {
    this.count = aCount;
    this.angle = aAngle;
    this.range = aRange;
  }

  /**
   * Returns the count.
   *
   * @return the count
   */
  public int getCount() {
    return count;
  }

  /**
   * Returns the angle.
   *
   * @return the angle
   */
  public double getAngle() {
    return angle;
  }

  /**
   * Returns the range.
   *
   * @return the range
   */
  public int getRange() {
    return range;
  }
}
