package com.luciad.internal.samples.lightspeed;

import com.luciad.shape.ReadablePoint;
import com.luciad.shape.editable.XYZPoint;
import com.luciad.util.OutOfBoundsException;
import com.luciad.view.lightspeed.ViewTransformation;

/**
 * Converts an orientation on the map into a direction on the screen.
 */
public class RotationCalculator {

  /**
   * Returns the screen angle, in degrees counter-clockwise from the screen's x axis, of the
   * direction at the given world point that has the given orientation, in degrees clockwise from
   * north. The world reference is the one the point is expressed in.
   */
  public double computeScreenRotation(ReadablePoint aPoint, double aOrientation, Object aWorldReference, ViewTransformation aViewTransformation) throws OutOfBoundsException {
    double radians = Math.toRadians(aOrientation);
    XYZPoint ahead = new XYZPoint();
    // With x taken as east and y as north, this is one unit toward the orientation: 90 degrees
    // moves one unit along x.
    ahead.move3D(aPoint.getX() + Math.sin(radians), aPoint.getY() + Math.cos(radians), 0);
    XYZPoint viewPoint = new XYZPoint();
    XYZPoint viewAhead = new XYZPoint();
    aViewTransformation.worldToViewPoint(aPoint, viewPoint);
    aViewTransformation.worldToViewPoint(ahead, viewAhead);
    // The screen y axis points down, so it is flipped to measure counter-clockwise.
    return Math.toDegrees(Math.atan2(viewPoint.getY() - viewAhead.getY(), viewAhead.getX() - viewPoint.getX()));
  }
}
