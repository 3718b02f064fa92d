package com.luciad.internal.view.geometry;

import java.awt.geom.Rectangle2D;

/**
 * Rectangle helpers.
 */
public final class RectangleUtil {

  private RectangleUtil() {
  }

  /**
   * Stores in aDestination the bounds of aSource rotated about its minimum corner. aSource and
   * aDestination may be the same rectangle.
   */
  public static void rotate(Rectangle2D.Float aSource, double aSin, double aCos, Rectangle2D.Float aDestination) {
    double x = aSource.getX();
    double y = aSource.getY();
    double widthX = aCos * aSource.getWidth();
    double widthY = aSin * aSource.getWidth();
    double heightX = -aSin * aSource.getHeight();
    double heightY = aCos * aSource.getHeight();
    // Each axis sums the negative parts of both rotated edges for the minimum and the positive
    // parts for the maximum. For example, sin 1 and cos 0 with width 4 and height 2 give minX -2,
    // width 2 and height 4.
    double minX = Math.min(0, widthX) + Math.min(0, heightX);
    double maxX = Math.max(0, widthX) + Math.max(0, heightX);
    double minY = Math.min(0, widthY) + Math.min(0, heightY);
    double maxY = Math.max(0, widthY) + Math.max(0, heightY);
    aDestination.setRect(x + minX, y + minY, maxX - minX, maxY - minY);
  }
}
