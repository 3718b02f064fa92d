package com.luciad.internal.math;

/**
 * Angle arithmetic in degrees.
 */
public final class AngleUtil {

  private AngleUtil() {
  }

  /**
   * Returns the given angle brought into [0, 360): -90 gives 270, 360 gives 0.
   */
  public static double normalize(double aAngle) {
    double angle = aAngle % 360;
    // Java's % keeps the sign of the dividend, so -90 % 360 is -90 and needs 360 added.
    return angle < 0 ? angle + 360 : angle;
  }
}
