// Stand-in for the host toolkit's GXY label placement algorithm interface: collects the infos of the
// labels to place and computes their placements.
package com.luciad.view.gxy.labeling.algorithm;

import com.luciad.view.LabelIdentifier;
import com.luciad.view.gxy.GXYView;
import com.luciad.view.labeling.placement.LabelInfoList;
import com.luciad.view.labeling.placement.LabelPlacement;
import com.luciad.view.labeling.placement.LabelPlacementResult;

import java.awt.Graphics;
import java.util.List;

public interface GXYLabelPlacementAlgorithm extends Cloneable {

  LabelInfoList collectLabelInfo(List<LabelIdentifier> aLabels, Graphics aGraphics, GXYView aView);

  List<LabelPlacement> computeLabelPlacements(LabelInfoList aLabelInfos, LabelPlacementResult aPlacedLabels, GXYView aView);
}
