package com.luciad.reference;

import com.luciad.geodesy.GeodeticDatum;
import com.luciad.model.ILcdModelReference;
import com.luciad.projection.TLcdAzimuthalEquidistant;

/**
 * A grid reference: a projection on a geodetic datum with a false origin, a scale, a unit of
 * measure and a rotation. Keeps its projection and rotation.
 */
public class TLcdGridReference implements ILcdModelReference {

  private final TLcdAzimuthalEquidistant fProjection;
  private final double fRotation;

  public TLcdGridReference(GeodeticDatum aGeodeticDatum, TLcdAzimuthalEquidistant aProjection, double aFalseEasting,
                           double aFalseNorthing, double aScale, double aUnitOfMeasure, double aRotation) {
    // The projection is stored by reference, so getProjection returns the same object the caller
    // passed in.
    fProjection = aProjection;
    // The rotation is stored as given, with no normalization of its range.
    fRotation = aRotation;
  }

  public TLcdAzimuthalEquidistant getProjection() {
    return fProjection;
  }

  public double getRotation() {
    return fRotation;
  }
}
