package com.luciad.internal.view.lightspeed.labeling;

import com.luciad.view.lightspeed.labeling.PlacedLabel;
import com.luciad.view.lightspeed.painter.label.PaintedLabel;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the outcome of a placement run: the placed labels and the labels that could not be
 * placed, each in the order they were added.
 */
public class PlacedLabelCollector {

  private final List<PlacedLabel> placedLabels = new ArrayList<PlacedLabel>();
  private final List<PaintedLabel> unplacedLabels = new ArrayList<PaintedLabel>();

  public void addPlacedLabel(PlacedLabel aPlacedLabel) {
    placedLabels.add(aPlacedLabel);
  }

  public void addUnplacedLabel(PaintedLabel aLabel) {
    unplacedLabels.add(aLabel);
  }

  public List<PlacedLabel> getPlacedLabels() {
    return placedLabels;
  }

  public List<PaintedLabel> getUnplacedLabels() {
    return unplacedLabels;
  }
}
