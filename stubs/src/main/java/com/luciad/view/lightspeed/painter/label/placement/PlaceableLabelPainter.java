// Stand-in for the host toolkit's Lightspeed label painter that lets a placement algorithm position
// its labels: it reports the anchor, size, offset and bounds of a label.
package com.luciad.view.lightspeed.painter.label.placement;

import com.luciad.shape.editable.EditableBounds;
import com.luciad.shape.editable.EditablePoint;
import com.luciad.shape.shape2D.EditablePoint2D;
import com.luciad.util.ComputationException;
import com.luciad.view.lightspeed.ViewContext;
import com.luciad.view.lightspeed.labeling.location.LabelLocation;
import com.luciad.view.lightspeed.labeling.location.LabelLocations;
import com.luciad.view.lightspeed.layer.ModelViewTransformation;
import com.luciad.view.lightspeed.painter.Painter;
import com.luciad.view.lightspeed.painter.label.PaintedLabel;

import java.awt.Dimension;

public interface PlaceableLabelPainter extends Painter {

  void retrieveAnchorPoint(PaintedLabel aLabel, LabelLocations aLabelLocations, ModelViewTransformation aModelToView, ViewContext aViewContext, EditablePoint aAnchorPoint) throws ComputationException;

  void retrieveLabelSize(PaintedLabel aLabel, ModelViewTransformation aModelToView, ViewContext aViewContext, Dimension aSize) throws ComputationException;

  void retrieveLabelOffset(PaintedLabel aLabel, Dimension aSize, ModelViewTransformation aModelToView, ViewContext aViewContext, EditablePoint2D aOffset) throws ComputationException;

  /**
   * Fills the view bounds of the label at the given location and returns its rotation.
   */
  double retrieveLabelBounds(PaintedLabel aLabel, LabelLocation aLocation, LabelLocations aLabelLocations, ModelViewTransformation aModelToView, ViewContext aViewContext, EditableBounds aBounds) throws ComputationException;

  /**
   * Returns what the label is anchored on: its domain object, or another painted label.
   */
  Object getAnchorTarget(PaintedLabel aLabel, ModelViewTransformation aModelToView, ViewContext aViewContext);
}
