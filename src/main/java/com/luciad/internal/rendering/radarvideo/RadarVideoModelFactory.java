package com.luciad.internal.rendering.radarvideo;

import com.luciad.datamodel.TLcdDataType;

/**
 * Replaceable factory for radar video buffers.
 */
public class RadarVideoModelFactory {

  /**
   * Protected so that subclasses can be installed through setInstance.
   */
  protected RadarVideoModelFactory() {
  }

  private static RadarVideoModelFactory instance = new RadarVideoModelFactory();

  /**
   * Accessor to get the radar video model factory.
   * @return the accessor for the radar video model factory
   */
  public static RadarVideoModelFactory getInstance() {
    return instance;
  }

  /**
   * Static function to generally replace the singleton radar video model factory.
   */
  public static void setInstance(RadarVideoModelFactory aInstance) {
    // Affects all later getInstance calls. There is no null check, so passing null makes
    // getInstance return null.
    instance = aInstance;
  }

  public RadarVideoBuffer createBuffer(TLcdDataType aDataType) {
    return new RadarVideoBuffer(aDataType);
  }
}
