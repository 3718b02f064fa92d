package com.luciad.reference;

import com.luciad.geodesy.GeodeticDatum;
import com.luciad.model.ILcdModelReference;
import com.luciad.projection.TLcdAzimuthalEquidistant;

/**
 * A grid reference: a projection on a geodetic datum with a false origin, a scale, a unit of
 * measure and a rotation. Holds the values it is created with.
 */
public class TLcdGridReference implements ILcdModelReference {

  private final GeodeticDatum fGeodeticDatum;
  private final TLcdAzimuthalEquidistant fProjection;
  private final double fFalseEasting;
  private final double fFalseNorthing;
  private final double fScale;
  private final double fUnitOfMeasure;
  private final double fRotation;

  public TLcdGridReference(GeodeticDatum aGeodeticDatum, TLcdAzimuthalEquidistant aProjection, double aFalseEasting,
                           double aFalseNorthing, double aScale, double aUnitOfMeasure, double aRotation) {
    fGeodeticDatum = aGeodeticDatum;
    fProjection = aProjection;
    fFalseEasting = aFalseEasting;
    fFalseNorthing = aFalseNorthing;
    fScale = aScale;
    fUnitOfMeasure = aUnitOfMeasure;
    fRotation = aRotation;
  }

  public GeodeticDatum getGeodeticDatum() {
    return fGeodeticDatum;
  }

  public TLcdAzimuthalEquidistant getProjection() {
    return fProjection;
  }

  public double getFalseEasting() {
    return fFalseEasting;
  }

  public double getFalseNorthing() {
    return fFalseNorthing;
  }

  public double getScale() {
    return fScale;
  }

  public double getUnitOfMeasure() {
    return fUnitOfMeasure;
  }

  public double getRotation() {
    return fRotation;
  }
}
