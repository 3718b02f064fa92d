// Stand-in for the host toolkit's Lightspeed labeling support of a view: holds the view's label
// locations.
package com.luciad.view.lightspeed.labeling;

import com.luciad.view.lightspeed.labeling.location.LabelLocations;

public class LabelingSupport {

  private final LabelLocations labelLocations = new LabelLocations();

  public LabelLocations getLabelLocations() {
    return labelLocations;
  }
}
