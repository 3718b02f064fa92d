package com.luciad.shape.shape2D;

import com.luciad.shape.Point;

/**
 * A circle given by its centre and radius.
 */
public class ar {

  private final aO center;
  private final double radius;

  public ar(double aCenterX, double aCenterY, double aRadius) {
    // The centre is a new point no caller holds; the sign of the radius is not checked.
    center = new aO(aCenterX, aCenterY);
    radius = aRadius;
  }

  public Point getCenter() {
    return center;
  }

  public double getRadius() {
    return radius;
  }
}
