/*
 * Produces a RadarVideoBuffer for a given RadarVideoObject through a single create method.
 */
package com.luciad.internal.rendering.radarvideo;

import com.luciad.radarvideo.RadarVideoObject;

public interface RadarVideoBufferAccessor {
  RadarVideoBuffer create(RadarVideoObject aRadarVideoObject);
}
