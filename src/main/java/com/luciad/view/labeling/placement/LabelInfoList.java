package com.luciad.view.labeling.placement;

import com.luciad.view.LabelIdentifier;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

/**
 * An ordered list of label infos.
 */
public class LabelInfoList {

  private final List<LabelInfo> labelInfos = new ArrayList<LabelInfo>();

  public void add(LabelInfo aLabelInfo) {
    labelInfos.add(aLabelInfo);
  }

  /**
   * @return a new list with the label infos in their current order
   */
  public List<LabelInfo> getLabelInfos() {
    // A copy, so callers can add to this list while iterating the result, and changes to the
    // result do not reach it.
    return new ArrayList<LabelInfo>(labelInfos);
  }

  /**
   * @return the info of the given label, or null when the list does not hold it
   */
  public LabelInfo find(Object aLayer, Object aDomainObject, int aLabelIndex, int aSubLabelIndex) {
    // Linear scan, first match, on the same four fields as LabelIdentifier.equals.
    for (LabelInfo labelInfo : labelInfos) {
      LabelIdentifier label = labelInfo.getLabel();
      if (Objects.equals(label.getLayer(), aLayer) && Objects.equals(label.getDomainObject(), aDomainObject) &&
          label.getLabelIndex() == aLabelIndex && label.getSubLabelIndex() == aSubLabelIndex) {
        return labelInfo;
      }
    }
    return null;
  }

  public void sort(Comparator aComparator) {
    labelInfos.sort(aComparator);
  }
}
