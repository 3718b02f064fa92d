package com.luciad.geometry.util;

/**
 * Plane geometry helpers on angles and directions.
 */
public final class GeometryUtil {

  private GeometryUtil() {
  }

  /**
   * Returns the angle in degrees brought into [-180, 180).
   */
  public static double normalizeAngle(double aDegrees) {
    // Java's % keeps the dividend's sign, so this is within (-360, 360) before shifting. For
    // example, -190 gives 170 and 540 gives -180.
    double angle = aDegrees % 360;
    return angle < -180 ? angle + 360 : angle >= 180 ? angle - 360 : angle;
  }

  /**
   * Returns the direction in radians from point a to point b, counter-clockwise from the x axis.
   */
  public static double direction(double aAx, double aAy, double aBx, double aBy) {
    // Math.atan2 returns a value in (-pi, pi].
    return Math.atan2(aBy - aAy, aBx - aAx);
  }
}
