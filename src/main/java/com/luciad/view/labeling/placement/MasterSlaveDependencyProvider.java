package com.luciad.view.labeling.placement;

import java.util.List;

/**
 * Tells which labels a label depends on: its master label.
 */
public interface MasterSlaveDependencyProvider {

  /**
   * Adds to aDependingLabels the labels of aLabelInfoList that aLabel depends on.
   */
  void getDependingLabels(LabelInfo aLabel, LabelInfoList aLabelInfoList, List<LabelInfo> aDependingLabels);
}
