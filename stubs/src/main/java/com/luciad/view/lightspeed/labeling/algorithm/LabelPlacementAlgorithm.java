// Stand-in for the host toolkit's Lightspeed label placement algorithm interface.
package com.luciad.view.lightspeed.labeling.algorithm;

import com.luciad.view.lightspeed.LightspeedView;
import com.luciad.view.lightspeed.labeling.PlacedLabel;
import com.luciad.view.lightspeed.labeling.PlacementArea;
import com.luciad.view.lightspeed.painter.label.PaintedLabel;

import java.util.List;

public interface LabelPlacementAlgorithm extends Cloneable {

  List<PlacedLabel> placeLabels(List<PaintedLabel> aLabels, LabelContextProvider aContextProvider, PlacementArea aPlacementArea, LightspeedView aView);
}
