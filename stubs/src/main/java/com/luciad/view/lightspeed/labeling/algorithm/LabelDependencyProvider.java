// Stand-in for the host toolkit's Lightspeed label dependency provider interface: adds the master
// label of a label, if any, to the result.
package com.luciad.view.lightspeed.labeling.algorithm;

import com.luciad.view.lightspeed.ViewContext;
import com.luciad.view.lightspeed.layer.ModelViewTransformation;
import com.luciad.view.lightspeed.painter.label.PaintedLabel;

import java.util.List;

public interface LabelDependencyProvider {

  void getDependingLabels(PaintedLabel aLabel, ModelViewTransformation aModelToView, ViewContext aViewContext, List<PaintedLabel> aResult);
}
