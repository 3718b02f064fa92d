/*
 * Reports that no label has a master label, so all labels stay independent. getDependingLabels
 * leaves the result list untouched, and LabelPlacer's master/slave linking skips every label.
 */
package com.luciad.labeling;

import com.luciad.view.lightspeed.ViewContext;
import com.luciad.view.lightspeed.layer.ModelViewTransformation;

import java.util.List;

class NoDependencyProvider implements com.luciad.view.lightspeed.labeling.algorithm.LabelDependencyProvider {

  final LabelPlacer owner;

  NoDependencyProvider(LabelPlacer owner) {
    this.owner = owner;
  }

  /**
   * The caller clears the list before this call, so it stays empty.
   */
  @Override
  public void getDependingLabels(com.luciad.view.lightspeed.painter.label.PaintedLabel label, ModelViewTransformation modelToView, ViewContext viewContext, List<com.luciad.view.lightspeed.painter.label.PaintedLabel> result) {
    // Do nothing
  }
}
