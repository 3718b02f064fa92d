package com.luciad.shape.b;

import com.luciad.shape.Bounds;
import com.luciad.shape.Point;
import com.luciad.shape.i;
import com.luciad.shape.shape2D.Bounds2D;
import com.luciad.shape.shape2D.m;

/**
 * Editable 3D bounds: a minimum corner, a width, a height and a depth.
 */
public class ab implements v {

  private final aj location = new aj();
  private double width;
  private double height;
  private double depth;

  public ab() {
  }

  public ab(double aX, double aY, double aZ, double aWidth, double aHeight, double aDepth) {
    location.move3D(aX, aY, aZ);
    width = aWidth;
    height = aHeight;
    depth = aDepth;
  }

  public Point getLocation() {
    return location;
  }

  public double getWidth() {
    return width;
  }

  public double getHeight() {
    return height;
  }

  /**
   * Grows these bounds in x and y to the smallest bounds containing both them and aBounds.
   */
  public void g(i aBounds) {
    Point other = aBounds.getLocation();
    double minX = Math.min(location.getX(), other.getX());
    double minY = Math.min(location.getY(), other.getY());
    // Example: these bounds at x 0 width 4, aBounds at x 2 width 5; minX is 0 and width becomes
    // max(4, 7) - 0 = 7.
    width = Math.max(location.getX() + width, other.getX() + aBounds.getWidth()) - minX;
    height = Math.max(location.getY() + height, other.getY() + aBounds.getHeight()) - minY;
    // The location moves last because the width and height above read the old corner; z and depth
    // are kept.
    location.move3D(minX, minY, location.getZ());
  }

  /**
   * Takes the location and size of aBounds; the depth becomes 0.
   */
  public void setTo3D(Bounds aBounds) {
    location.move3D(aBounds.getLocation());
    width = aBounds.getWidth();
    height = aBounds.getHeight();
    depth = 0;
  }

  public m cloneAs2DEditableBounds() {
    return new Bounds2D(location.getX(), location.getY(), width, height);
  }

  public v cloneAs3DEditableBounds() {
    // The copy gets its own location point, so later changes to either bounds do not affect the
    // other.
    return new ab(location.getX(), location.getY(), location.getZ(), width, height, depth);
  }
}
