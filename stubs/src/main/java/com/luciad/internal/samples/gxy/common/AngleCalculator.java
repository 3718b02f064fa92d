// Stand-in for the host toolkit's sample helper that turns an object's heading into an angle on the
// screen: the view is taken as north up, so the transformations are not needed.
package com.luciad.internal.samples.gxy.common;

import com.luciad.shape.ReadablePoint;
import com.luciad.util.OutOfBoundsException;

public class AngleCalculator {

  /**
   * Returns the screen angle, in degrees counter-clockwise from the screen's x axis, of the given
   * heading, in degrees clockwise from north.
   */
  public double computeAngle(ReadablePoint aModelPoint, double aHeading, Object aModelToWorld, Object aWorldToView) throws OutOfBoundsException {
    return 90 - aHeading;
  }
}
