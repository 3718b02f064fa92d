package com.luciad.shape;

/**
 * An object with bounds that support 2D tests.
 */
public interface h {

  /**
   * Returns the richer i bounds, which add containment and interaction tests.
   */
  i getBounds();
}
