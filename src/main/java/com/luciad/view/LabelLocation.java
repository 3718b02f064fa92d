package com.luciad.view;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * The stored location of one label: its offset from the object's anchor point, the location
 * index chosen by the label painter, its rotation, edit mode flags and whether it may be moved.
 */
public class LabelLocation implements Cloneable {

  private float locationX;
  private float locationY;
  private int locationIndex;
  private double rotation;
  private int labelEditMode;
  /**
   * No setter: only copyFrom and clone carry a true value over; a new location is not sticky.
   */
  private boolean sticky;
  private LabelIdentifier parentLabel;
  private Rectangle parentBounds;
  private double parentBoundsRotation;

  public float getLocationX() {
    return locationX;
  }

  public void setLocationX(float aLocationX) {
    locationX = aLocationX;
  }

  public float getLocationY() {
    return locationY;
  }

  public void setLocationY(float aLocationY) {
    locationY = aLocationY;
  }

  public int getLocationIndex() {
    return locationIndex;
  }

  public void setLocationIndex(int aLocationIndex) {
    locationIndex = aLocationIndex;
  }

  public double getRotation() {
    return rotation;
  }

  public void setRotation(double aRotation) {
    rotation = aRotation;
  }

  public int getLabelEditMode() {
    return labelEditMode;
  }

  public void setLabelEditMode(int aLabelEditMode) {
    labelEditMode = aLabelEditMode;
  }

  public boolean isSticky() {
    return sticky;
  }

  public LabelIdentifier getParentLabel() {
    return parentLabel;
  }

  public void setParentLabel(LabelIdentifier aParentLabel) {
    parentLabel = aParentLabel;
  }

  /**
   * Sets the bounds and rotation of the parent label this location is relative to; null bounds
   * mean no parent.
   */
  public void setParentBounds(Rectangle aParentBounds, double aRotation) {
    // Copied, so later changes to the caller's rectangle do not move this location's parent.
    parentBounds = aParentBounds == null ? null : new Rectangle(aParentBounds);
    parentBoundsRotation = aRotation;
  }

  /**
   * Copies the point this location is anchored at, the corner of the parent bounds, into aPointSFCT.
   *
   * @return false when the location has no parent bounds
   */
  public boolean getAnchorPoint(Point aPointSFCT) {
    if (parentBounds == null) {
      return false;
    }
    // The corner is taken as stored; the parent bounds rotation is not applied to it.
    aPointSFCT.setLocation(parentBounds.x, parentBounds.y);
    return true;
  }

  /**
   * Copies all values of the given location into this one.
   */
  public void copyFrom(LabelLocation aLabelLocation) {
    locationX = aLabelLocation.locationX;
    locationY = aLabelLocation.locationY;
    locationIndex = aLabelLocation.locationIndex;
    rotation = aLabelLocation.rotation;
    labelEditMode = aLabelLocation.labelEditMode;
    sticky = aLabelLocation.sticky;
    // The identifier is shared, not copied; its fields are final.
    parentLabel = aLabelLocation.parentLabel;
    setParentBounds(aLabelLocation.parentBounds, aLabelLocation.parentBoundsRotation);
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    // super.clone copies fields shallowly; resetting the bounds gives the clone its own rectangle
    // instead of sharing this one.
    LabelLocation clone = (LabelLocation) super.clone();
    clone.setParentBounds(parentBounds, parentBoundsRotation);
    return clone;
  }
}
