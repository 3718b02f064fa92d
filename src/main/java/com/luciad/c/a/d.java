package com.luciad.c.a;

/**
 * Plane geometry.
 */
public final class d {

  private d() {
  }

  /**
   * Returns the distance between the points (aX1, aY1) and (aX2, aY2).
   */
  public static double x(double aX1, double aY1, double aX2, double aY2) {
    // Math.hypot avoids the intermediate overflow or underflow of squaring very large or tiny
    // differences.
    return Math.hypot(aX2 - aX1, aY2 - aY1);
  }
}
