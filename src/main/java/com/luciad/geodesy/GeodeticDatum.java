package com.luciad.geodesy;

/**
 * The geodetic datum a georeference is based on: the default datum.
 */
public class GeodeticDatum {
}
