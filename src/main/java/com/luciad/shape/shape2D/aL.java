/*
 * Holds its two end points as the references it is given, without copying, so later edits to those
 * points show through.
 */
package com.luciad.shape.shape2D;

import com.luciad.shape.Point;

/**
 * A line segment between two points.
 */
public class aL {

  private final Point startPoint;
  private final Point endPoint;

  public aL(Point aStartPoint, Point aEndPoint) {
    startPoint = aStartPoint;
    endPoint = aEndPoint;
  }

  public Point getStartPoint() {
    return startPoint;
  }

  public Point getEndPoint() {
    return endPoint;
  }
}
