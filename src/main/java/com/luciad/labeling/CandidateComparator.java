/*
 * Orders LabelCandidate objects by handing their painted labels to a wrapped label comparator.
 * LabelPlacer sorts candidates with it by priority before decluttering.
 */
package com.luciad.labeling;

import java.util.Comparator;

/**
 * Compares candidates by their labels, using the given label comparator.
 */
class CandidateComparator implements Comparator {

  private final Comparator<com.luciad.view.lightspeed.painter.label.PaintedLabel> labelComparator;

  public CandidateComparator(Comparator<com.luciad.view.lightspeed.painter.label.PaintedLabel> labelComparator) {
    this.labelComparator = labelComparator;
  }

  public int compareItems(LabelCandidate o1, LabelCandidate o2) {
    return labelComparator.compare(o1.label, o2.label);
  }

  @Override
  public int compare(Object o1, Object o2) {
    // The raw Comparator casts both arguments, so any element that is not a LabelCandidate throws
    // ClassCastException.
    return compareItems((LabelCandidate) o1, (LabelCandidate) o2);
  }
}
