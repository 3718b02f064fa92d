package com.luciad.radar.style;

/**
 * The persistence of the blips.
 *
 * @see BlipStyle
 */
public enum Persistence {
  /**
   * NONE is the builder default.
   */
  NONE,
  LOW,
  MEDIUM,
  HIGH
}
