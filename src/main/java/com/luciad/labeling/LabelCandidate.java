package com.luciad.labeling;

import com.luciad.internal.labeling.Label;
import com.luciad.shape.ReadablePoint;
import com.luciad.shape.editable.EditablePoint;
import com.luciad.shape.editable.XYZPoint;
import com.luciad.shape.shape2D.EditablePoint2D;
import com.luciad.shape.shape2D.XYPoint;

/**
 * Represents a "candidate" that stores all temporary data (priority, input, ...) belonging to a label.
 */
class LabelCandidate {

  com.luciad.view.lightspeed.painter.label.PaintedLabel label; // Label reference
  private Label labelShape;
  private int priority; // Priority value

  private boolean selected; // Selection status

  /**
   * Null when no stored location exists for the label or the stored location is null.
   */
  private com.luciad.view.lightspeed.labeling.PlacedLabel placedLabel; // Layout of the label taken from the label locations

  // Cached values to make calculations easier and faster
  private EditablePoint position3D = new XYZPoint(); // Anchor position of the label, as given by its painter
  /**
   * Both points are owned by the candidate; the setters copy coordinates into them.
   */
  private EditablePoint2D position2D = new XYPoint(); // Offset of the label, as given by its painter

  LabelCandidate(com.luciad.view.lightspeed.painter.label.PaintedLabel label) {
    this.label = label;
    labelShape = new Label();
  }

  public com.luciad.view.lightspeed.painter.label.PaintedLabel getLabel() {
    return label;
  }

  public Label getShape() {
    return labelShape;
  }

  public int getPriority() {
    return priority;
  }

  public void setPriority(int priority) {
    this.priority = priority;
  }

  public boolean isSelected() {
    return selected;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  public com.luciad.view.lightspeed.labeling.PlacedLabel getPlacedLabel() {
    return placedLabel;
  }

  public void setPlacedLabel(com.luciad.view.lightspeed.labeling.PlacedLabel placedLabel) {
    this.placedLabel = placedLabel;
  }

  public ReadablePoint getPosition3D() {
    return position3D;
  }

  public void setPosition3D(ReadablePoint location) {
    // This copies the values instead of keeping the argument, so callers can reuse their scratch
    // point.
    position3D.move3D(location);
  }

  public ReadablePoint getPosition2D() {
    return position2D;
  }

  public void setPosition2D(ReadablePoint location) {
    position2D.move2D(location);
  }
}
