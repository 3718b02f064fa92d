/*
 * Mutable 2D bounds with a defined flag; clones copy the corner and size, and the 2D clone keeps
 * the flag.
 */
package com.luciad.shape.shape2D;

import com.luciad.shape.Point;
import com.luciad.shape.b.ab;
import com.luciad.shape.b.v;

/**
 * Editable 2D bounds: a minimum corner, a width and a height. Bounds can be marked undefined.
 */
public class Bounds2D implements m {

  private final aO location = new aO();
  private double width;
  private double height;
  /**
   * True from both constructors; only setDefined changes it.
   */
  private boolean defined = true;

  public Bounds2D() {
  }

  public Bounds2D(double aX, double aY, double aWidth, double aHeight) {
    location.move2D(aX, aY);
    width = aWidth;
    height = aHeight;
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

  public void move2D(double aX, double aY) {
    location.move2D(aX, aY);
  }

  public void setWidth(double aWidth) {
    width = aWidth;
  }

  public void setHeight(double aHeight) {
    height = aHeight;
  }

  public void setDefined(boolean aDefined) {
    defined = aDefined;
  }

  public m cloneAs2DEditableBounds() {
    Bounds2D clone = new Bounds2D(location.getX(), location.getY(), width, height);
    clone.defined = defined;
    return clone;
  }

  public v cloneAs3DEditableBounds() {
    // The 3D copy gets z and depth 0 and does not carry the defined flag.
    return new ab(location.getX(), location.getY(), 0, width, height, 0);
  }
}
