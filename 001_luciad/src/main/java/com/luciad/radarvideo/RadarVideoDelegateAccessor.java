package com.luciad.radarvideo;

import com.luciad.internal.radarvideo.support.RadarVideoDelegate;
import com.luciad.internal.radarvideo.support.RadarVideoDelegateProvider;

/**
 * This accessor ensures friend access to the {@link RadarVideoObject} class
 */
class RadarVideoDelegateAccessor implements RadarVideoDelegateProvider {

  /**
   * Lets the registry read the package-private field without making it public.
   */
  @Override
  public RadarVideoDelegate getDelegate(RadarVideoObject aDataObject) {
    // Hands out the live delegate, not a copy; changes made through it affect the data object
    // directly.
    return aDataObject.delegate;
  }

}
