package com.luciad.view.lightspeed.labeling.location;

/**
 * Where a label is drawn: its offset relative to its anchor point, an extra offset, a rotation, and
 * whether it is sticky (kept where it is by the placement).
 */
public class LabelLocation implements Cloneable {

  protected double relativeX;
  protected double relativeY;
  protected double offsetX;
  protected double offsetY;
  protected double offsetZ;
  protected double rotation;
  protected boolean sticky;
  protected boolean editedByPlacer;

  public double getRelativeX() {
    return relativeX;
  }

  public double getRelativeY() {
    return relativeY;
  }

  public boolean isSticky() {
    return sticky;
  }

  @Override
  public LabelLocation clone() {
    try {
      // All fields are primitives, so this shallow copy shares nothing. Cloneable is implemented,
      // so the catch is never reached.
      return (LabelLocation) super.clone();
    } catch (CloneNotSupportedException e) {
      throw new RuntimeException("Cloning is not supported for this object : " + this);
    }
  }
}
