package com.luciad.projection;

/**
 * An azimuthal equidistant projection: distances and directions from its origin are kept. Holds
 * the origin it is created with.
 */
public class TLcdAzimuthalEquidistant {

  private final double fOriginLon;
  private final double fOriginLat;

  /**
   * The origin is stored as given, and neither value is checked or normalised.
   */
  public TLcdAzimuthalEquidistant(double aOriginLon, double aOriginLat) {
    fOriginLon = aOriginLon;
    fOriginLat = aOriginLat;
  }

  public double getOriginLon() {
    return fOriginLon;
  }

  public double getOriginLat() {
    return fOriginLat;
  }
}
