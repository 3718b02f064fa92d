// Stand-in for the host toolkit's GXY paint context as the grid index paints it: a pen and the two transformations it draws with.
package com.luciad.view.gxy;

import com.luciad.shape.Point;
import com.luciad.util.OutOfBoundsException;

import java.awt.Graphics;

public interface o {

  Pen getGXYPen();

  /**
   * The model to world transformation.
   */
  Object bEV();

  /**
   * The view to world transformation.
   */
  Object ghp();

  /**
   * Draws polylines in view coordinates from points in model coordinates.
   */
  interface Pen {

    /**
     * Moves the pen to the point, without drawing.
     */
    void a(Point aPoint, Object aModelToWorld, Object aViewToWorld) throws OutOfBoundsException;

    /**
     * Draws a line from the pen position to the point.
     */
    void a(Point aPoint, Object aModelToWorld, Object aViewToWorld, Graphics aGraphics) throws OutOfBoundsException;
  }
}
