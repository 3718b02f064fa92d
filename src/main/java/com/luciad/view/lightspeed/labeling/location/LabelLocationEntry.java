package com.luciad.view.lightspeed.labeling.location;

/**
 * The stored location of one label in one view; null while none is stored.
 */
public class LabelLocationEntry {

  /**
   * Null until setLocation is first called; getLocation returns null before that.
   */
  private LabelLocation location;

  public LabelLocation getLocation() {
    return location;
  }

  public void setLocation(LabelLocation aLocation) {
    location = aLocation;
  }
}
