package com.luciad.view.labeling.placement;

import java.util.ArrayList;
import java.util.List;

/**
 * The labels placed on a view so far: text labels and placed image labels.
 */
public class LabelPlacementResult {

  private final List<TextLabel> textLabels = new ArrayList<TextLabel>();
  private final List<LabelPlacement> imageLabels = new ArrayList<LabelPlacement>();

  public List<TextLabel> getTextLabels() {
    // Live lists: adding to the returned list adds to the result.
    return textLabels;
  }

  public List<LabelPlacement> getImageLabels() {
    return imageLabels;
  }

  public void addImageLabel(LabelPlacement aImageLabel) {
    imageLabels.add(aImageLabel);
  }
}
