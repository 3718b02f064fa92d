package com.luciad.internal.labeling;

import com.luciad.view.labeling.placement.CollectedLabel;

import java.util.Comparator;

/**
 * Compares {@link CollectedLabel labels} by absolute priority, priority, group, label index
 * and sub label index.
 */
class LabelPriorityComparator implements Comparator {
  public int compareLabels( CollectedLabel aO1, CollectedLabel aO2 ) {
    // Absolute-priority labels sort first. isAbsolutePriority must not return null here.
    int priorityAbsolute1 = aO1.getContext().isAbsolutePriority().booleanValue() ? 0 : 1;
    int priorityAbsolute2 = aO2.getContext().isAbsolutePriority().booleanValue() ? 0 : 1;
    int result = priorityAbsolute1 - priorityAbsolute2;
    if ( result != 0 ) {
      return result;
    }
    int priority1 = aO1.getPriority();
    int priority2 = aO2.getPriority();
    // Lower priority values come first.
    result = priority1 == priority2 ? 0 : priority1 < priority2 ? -1 : 1;
    if ( result != 0 ) {
      return result;
    }
    Integer group1 = aO1.getContext().getGroup();
    Integer group2 = aO2.getContext().getGroup();
    // A missing group counts as -1. Higher groups come first, so ungrouped labels follow groups 0
    // and up.
    int g1 = group1 != null ? group1.intValue() : -1;
    int g2 = group2 != null ? group2.intValue() : -1;
    result = g2 - g1;
    if ( result != 0 ) {
      return result;
    }
    // Label index and then sub label index are compared in ascending order, which puts a master
    // (sub index 0) before its slaves.
    result = aO1.getIdentifier().getLabelIndex() - aO2.getIdentifier().getLabelIndex();
    if ( result != 0 ) {
      return result;
    }
    result = aO1.getIdentifier().getSubLabelIndex() - aO2.getIdentifier().getSubLabelIndex();
    if ( result != 0 ) {
      return result;
    }
    return 0;
  }

  @Override
  public int compare( Object o1, Object o2 ) {
    return compareLabels( (CollectedLabel) o1, (CollectedLabel) o2 );
  }

}
