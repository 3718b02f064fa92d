/*
 * Base for cached blip rendering state, built from a cache key string.
 */
package com.luciad.radar.style;

import com.luciad.internal.rendering.radarvideo.RadarVideoBuffer;

/**
 * Cached rendering state for a blip.
 */
abstract class RadarBaseState extends com.luciad.view.lightspeed.j.c.a {

  protected RadarBaseState(String cacheKey) {
    super(cacheKey);
  }

  /**
   * Returning false makes RadarPassBase replace the cached state.
   */
  protected abstract boolean isInView(RadarVideoBuffer object);
}
