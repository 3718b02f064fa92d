/*
 * Orders labels so that those whose object has absolute priority come first, then by ascending
 * priority value, then by descending group, then by ascending label index and sub label index;
 * compare casts both arguments to LabelInfo and delegates to compareLabels.
 */
package com.luciad.internal.labeling;

import com.luciad.view.labeling.placement.LabelInfo;

import java.util.Comparator;

/**
 * Compares {@link LabelInfo labels} by absolute priority, priority, group, label index
 * and sub label index.
 */
public class LabelPriorityComparator implements Comparator {
  public int compareLabels( LabelInfo aO1, LabelInfo aO2 ) {
    // Mapping true to 0 and false to 1 makes absolute-priority labels sort before the others.
    int priorityAbsolute1 = aO1.getObjectInfo().isAbsolutePriority().booleanValue() ? 0 : 1;
    int priorityAbsolute2 = aO2.getObjectInfo().isAbsolutePriority().booleanValue() ? 0 : 1;
    int result = priorityAbsolute1 - priorityAbsolute2;
    if ( result != 0 ) {
      return result;
    }
    int priority1 = aO1.getPriority();
    int priority2 = aO2.getPriority();
    result = priority1 == priority2 ? 0 : priority1 < priority2 ? -1 : 1;
    if ( result != 0 ) {
      return result;
    }
    Integer group1 = aO1.getObjectInfo().getGroup();
    Integer group2 = aO2.getObjectInfo().getGroup();
    int g1 = group1 != null ? group1.intValue() : -1;
    int g2 = group2 != null ? group2.intValue() : -1;
    // A missing group counts as -1, so comparing group 3 with none gives -1 - 3 = -4 and group 3
    // sorts first.
    result = g2 - g1;
    if ( result != 0 ) {
      return result;
    }
    result = aO1.getLabel().getLabelIndex() - aO2.getLabel().getLabelIndex();
    if ( result != 0 ) {
      return result;
    }
    result = aO1.getLabel().getSubLabelIndex() - aO2.getLabel().getSubLabelIndex();
    if ( result != 0 ) {
      return result;
    }
    return 0;
  }

  @Override
  public int compare( Object o1, Object o2 ) {
    // Arguments that are not LabelInfo make this cast throw ClassCastException.
    return compareLabels( (LabelInfo) o1, (LabelInfo) o2 );
  }

}
