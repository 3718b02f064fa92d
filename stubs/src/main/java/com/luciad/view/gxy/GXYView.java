// Stand-in for the host toolkit's GXY map view: holds the size, scale and layers it is given.
package com.luciad.view.gxy;

import java.util.Enumeration;
import java.util.Vector;

public class GXYView {

  private final int width;
  private final int height;
  private double scale = 1;
  private final Vector layers = new Vector();

  public GXYView(int aWidth, int aHeight) {
    width = aWidth;
    height = aHeight;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  public double getScale() {
    return scale;
  }

  public void setScale(double aScale) {
    scale = aScale;
  }

  public void addLayer(GXYLayer aLayer) {
    layers.addElement(aLayer);
  }

  public Enumeration layers() {
    return layers.elements();
  }
}
