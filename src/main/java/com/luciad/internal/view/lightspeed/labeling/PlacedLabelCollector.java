package com.luciad.internal.view.lightspeed.labeling;

import com.luciad.view.lightspeed.LightspeedView;
import com.luciad.view.lightspeed.labeling.PlacedLabel;
import com.luciad.view.lightspeed.labeling.location.LabelLocationEntry;
import com.luciad.view.lightspeed.labeling.location.LabelLocations;
import com.luciad.view.lightspeed.painter.label.PaintedLabel;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the outcome of a placement run: the placed labels and the labels that could not be
 * placed, each in the order they were added. As label locations it answers, for a label placed in
 * this run, the location it was placed at.
 */
public class PlacedLabelCollector extends LabelLocations {

  private final List<PlacedLabel> placedLabels = new ArrayList<PlacedLabel>();
  private final List<PaintedLabel> unplacedLabels = new ArrayList<PaintedLabel>();

  public void addPlacedLabel(PlacedLabel aPlacedLabel) {
    placedLabels.add(aPlacedLabel);
  }

  public void addUnplacedLabel(PaintedLabel aLabel) {
    unplacedLabels.add(aLabel);
  }

  /**
   * Returns the live list, so later additions show through.
   */
  public List<PlacedLabel> getPlacedLabels() {
    return placedLabels;
  }

  public List<PaintedLabel> getUnplacedLabels() {
    return unplacedLabels;
  }

  /**
   * Linear search: the first placed label equal to aLabel wins, so a label added twice keeps its
   * first location. Labels not placed in this run fall back to the stored locations.
   */
  @Override
  public LabelLocationEntry getEntry(LightspeedView aView, PaintedLabel aLabel) {
    for (PlacedLabel placedLabel : placedLabels) {
      if (placedLabel.getLabel().equals(aLabel)) {
        LabelLocationEntry entry = new LabelLocationEntry();
        entry.setLocation(placedLabel.getLocation());
        return entry;
      }
    }
    return super.getEntry(aView, aLabel);
  }
}
