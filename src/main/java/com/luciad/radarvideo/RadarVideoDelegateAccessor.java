package com.luciad.radarvideo;

import com.luciad.internal.rendering.radarvideo.RadarVideoBuffer;
import com.luciad.internal.rendering.radarvideo.RadarVideoBufferAccessor;

/**
 * This accessor ensures friend access to the {@link RadarVideoObject} class
 */
class RadarVideoDelegateAccessor implements RadarVideoBufferAccessor {

  /**
   * Lets the registry read the package-private field without making it public.
   */
  @Override
  public RadarVideoBuffer create(RadarVideoObject aDataObject) {
    // Hands out the live delegate, not a copy; changes made through it affect the data object
    // directly.
    return aDataObject.delegate;
  }

}
