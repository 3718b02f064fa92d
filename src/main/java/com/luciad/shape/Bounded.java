package com.luciad.shape;

/**
 * An object with bounds.
 */
public interface Bounded {

  /**
   * RadarVideoObject answers this from its buffer rather than from stored fields.
   */
  Bounds getBounds();
}
