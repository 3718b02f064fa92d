package com.luciad.shape;

import com.luciad.shape.b.v;
import com.luciad.shape.shape2D.m;

/**
 * Bounds with 2D containment and interaction tests. Bounds are closed: touching bounds interact.
 */
public interface i extends Bounds {

  /**
   * @return whether aBounds lies entirely within these bounds, in x and y
   */
  default boolean contains2D(i aBounds) {
    Point location = getLocation();
    Point other = aBounds.getLocation();
    // Edges may coincide, so bounds always contain an equal copy of themselves.
    return other.getX() >= location.getX() && other.getY() >= location.getY() &&
           other.getX() + aBounds.getWidth() <= location.getX() + getWidth() &&
           other.getY() + aBounds.getHeight() <= location.getY() + getHeight();
  }

  /**
   * @return whether aBounds and these bounds have a point in common, in x and y
   */
  default boolean interacts2D(i aBounds) {
    Point location = getLocation();
    Point other = aBounds.getLocation();
    // Example: x ranges [0, 2] and [2, 5] share x 2, so bounds that only touch still count as
    // interacting.
    return other.getX() <= location.getX() + getWidth() && other.getX() + aBounds.getWidth() >= location.getX() &&
           other.getY() <= location.getY() + getHeight() && other.getY() + aBounds.getHeight() >= location.getY();
  }

  m cloneAs2DEditableBounds();

  v cloneAs3DEditableBounds();
}
