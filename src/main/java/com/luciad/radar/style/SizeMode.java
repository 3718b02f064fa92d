package com.luciad.radar.style;

/**
 * The mode which indicates how the size should be interpreted.
 *
 * @see BlipStyle
 */
public enum SizeMode {
  /**
   * ABSOLUTE is the builder default.
   */
  ABSOLUTE,
  RELATIVE
}
