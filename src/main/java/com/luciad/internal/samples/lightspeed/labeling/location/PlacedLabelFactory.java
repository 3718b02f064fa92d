package com.luciad.internal.samples.lightspeed.labeling.location;

import com.luciad.shape.editable.EditableBounds;
import com.luciad.shape.editable.XYBounds;
import com.luciad.util.ComputationException;
import com.luciad.view.lightspeed.LightspeedView;
import com.luciad.view.lightspeed.ViewContext;
import com.luciad.view.lightspeed.labeling.PlacedLabel;
import com.luciad.view.lightspeed.labeling.location.LabelLocation;
import com.luciad.view.lightspeed.labeling.location.LabelLocations;
import com.luciad.view.lightspeed.layer.ModelViewTransformation;
import com.luciad.view.lightspeed.painter.Painter;
import com.luciad.view.lightspeed.painter.label.PaintedLabel;
import com.luciad.view.lightspeed.painter.label.placement.PlaceableLabelPainter;

/**
 * Rebuilds the placed label of a stored label location.
 */
public class PlacedLabelFactory {

  private PlacedLabelFactory() {
  }

  /**
   * Returns the label placed at the given location, with the view bounds its painter gives it
   * there, visible when these bounds fall in the view. Returns null when the label's painter cannot
   * place it.
   */
  public static PlacedLabel create(PaintedLabel aLabel, LabelLocation aLocation, LabelLocations aLabelLocations, ModelViewTransformation aModelToView, ViewContext aViewContext) {
    Painter painter = aLabel.getLayer().getPainter(aLabel.getPainterKey());
    if (!(painter instanceof PlaceableLabelPainter)) {
      return null;
    }
    EditableBounds bounds = new XYBounds();
    try {
      // Fills bounds in view coordinates and returns the rotation the painter uses there.
      double rotation = ((PlaceableLabelPainter) painter).retrieveLabelBounds(aLabel, aLocation, aLabelLocations, aModelToView, aViewContext, bounds);
      float x = (float) bounds.getLocation().getX();
      float y = (float) bounds.getLocation().getY();
      LightspeedView view = aViewContext.getView();
      // The label counts as visible when it overlaps the view even partly. Only touching an edge
      // does not count: x -10 with width 10 gives 0, not visible.
      boolean visible = x < view.getWidth() && y < view.getHeight() && x + bounds.getWidth() > 0 && y + bounds.getHeight() > 0;
      // Width and height are truncated to ints, while x and y keep their fractions as floats.
      return new PlacedLabel(aLabel, aLocation, visible, x, y, (int) bounds.getWidth(), (int) bounds.getHeight(), rotation);
    } catch (ComputationException e) {
      // A failed computation is treated like an unplaceable label.
      return null;
    }
  }
}
