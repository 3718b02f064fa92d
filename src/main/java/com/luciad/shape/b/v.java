package com.luciad.shape.b;

import com.luciad.shape.i;

/**
 * Bounds in 3D that can grow.
 */
public interface v extends i {

  /**
   * Grows these bounds to include aBounds.
   */
  void g(i aBounds);
}
