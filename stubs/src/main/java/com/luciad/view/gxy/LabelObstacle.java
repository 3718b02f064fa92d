// Stand-in for the host toolkit's label obstacle: a screen rectangle with a rotation, as given.
package com.luciad.view.gxy;

public class LabelObstacle {

  private final int x;
  private final int y;
  private final int width;
  private final int height;
  private final double rotation;

  public LabelObstacle(int aX, int aY, int aWidth, int aHeight, double aRotation) {
    x = aX;
    y = aY;
    width = aWidth;
    height = aHeight;
    rotation = aRotation;
  }

  public int getX() {
    return x;
  }

  public int getY() {
    return y;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  public double getRotation() {
    return rotation;
  }
}
