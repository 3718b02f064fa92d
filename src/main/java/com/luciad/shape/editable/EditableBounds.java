package com.luciad.shape.editable;

import com.luciad.shape.Bounds;

/**
 * Bounds whose location and size can be changed.
 */
public interface EditableBounds extends Bounds {

  /**
   * Moves the minimum corner to (aX, aY), keeping the size.
   */
  void move2D(double aX, double aY);

  /**
   * Size is measured from the minimum corner, so it moves only through move2D.
   */
  void setWidth(double aWidth);

  void setHeight(double aHeight);
}
