// Stand-in for the host toolkit's Lightspeed label context provider: gives a placement algorithm
// the view context, model-to-view transformation and priority of a label.
package com.luciad.view.lightspeed.labeling.algorithm;

import com.luciad.view.lightspeed.LightspeedView;
import com.luciad.view.lightspeed.ViewContext;
import com.luciad.view.lightspeed.layer.ModelViewTransformation;
import com.luciad.view.lightspeed.layer.PaintableLayer;
import com.luciad.view.lightspeed.painter.label.PaintedLabel;

public interface LabelContextProvider {

  ViewContext getViewContext(PaintableLayer aLayer, LightspeedView aView);

  ModelViewTransformation getModelToView(PaintedLabel aLabel, LightspeedView aView);

  int getPriority(PaintedLabel aLabel, LightspeedView aView);
}
