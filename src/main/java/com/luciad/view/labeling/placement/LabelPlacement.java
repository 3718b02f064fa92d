/*
 * Holds one label's placement: the info it belongs to, the location filled in for it, and its view
 * bounds kept as separate int coordinates with a rotation. setBounds copies the rectangle's
 * fields, so later changes to that rectangle do not reach the placement. The single setters then
 * adjust one coordinate at a time.
 */
package com.luciad.view.labeling.placement;

import com.luciad.view.LabelLocation;

import java.awt.Rectangle;

/**
 * The placement of one label: its location and its bounds in view coordinates.
 */
public class LabelPlacement {

  private final LabelInfo labelInfo;
  /**
   * Null until setLabelLocation is called, because the constructor sets only the info.
   */
  private LabelLocation labelLocation;
  private int x;
  private int y;
  private int width;
  private int height;
  private double rotation;

  public LabelPlacement(LabelInfo aLabelInfo) {
    labelInfo = aLabelInfo;
  }

  public LabelInfo getLabelInfo() {
    return labelInfo;
  }

  public LabelLocation getLabelLocation() {
    return labelLocation;
  }

  public void setLabelLocation(LabelLocation aLabelLocation) {
    labelLocation = aLabelLocation;
  }

  public void setBounds(Rectangle aBounds, double aRotation) {
    x = aBounds.x;
    y = aBounds.y;
    width = aBounds.width;
    height = aBounds.height;
    rotation = aRotation;
  }

  public int getX() {
    return x;
  }

  public void setX(int aX) {
    x = aX;
  }

  public int getY() {
    return y;
  }

  public void setY(int aY) {
    y = aY;
  }

  public int getWidth() {
    return width;
  }

  public void setWidth(int aWidth) {
    width = aWidth;
  }

  public int getHeight() {
    return height;
  }

  public void setHeight(int aHeight) {
    height = aHeight;
  }

  public double getRotation() {
    return rotation;
  }

  public void setRotation(double aRotation) {
    rotation = aRotation;
  }
}
