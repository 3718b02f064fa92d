package com.luciad.view.labeling.placement;

import com.luciad.view.LabelIdentifier;
import com.luciad.view.LabelLocation;

import java.awt.Dimension;
import java.awt.Point;
import java.util.HashMap;
import java.util.Map;

/**
 * One label collected for placement: its identifier, the information of its object, its parent
 * label, its previous placement, its default location, its priority and free properties.
 */
public class LabelInfo {

  private final LabelIdentifier label;
  private final LabelObjectInfo objectInfo;
  /**
   * Final, but the location itself is mutable and is filled in during placement.
   */
  private final LabelLocation defaultLabelLocation;
  /**
   * Returned as is, so callers add and read entries directly.
   */
  private final Map<Object, Object> properties = new HashMap<Object, Object>();
  private LabelIdentifier parentLabel;
  /**
   * Null until set; placement code reads it as the previous placement.
   */
  private LabelPlacement placement;
  private boolean painted;
  /**
   * Stays 0 until assignPriorities sets it.
   */
  private int priority;
  private Dimension labelSize;
  /**
   * Null until updateLabelInfo sets it.
   */
  private Point referencePoint;

  public LabelInfo(LabelIdentifier aLabel, LabelObjectInfo aObjectInfo, LabelLocation aDefaultLabelLocation) {
    label = aLabel;
    objectInfo = aObjectInfo;
    defaultLabelLocation = aDefaultLabelLocation;
  }

  public LabelIdentifier getLabel() {
    return label;
  }

  public LabelObjectInfo getObjectInfo() {
    return objectInfo;
  }

  /**
   * @return the location to fill in when the label has no previous placement
   */
  public LabelLocation getDefaultLabelLocation() {
    return defaultLabelLocation;
  }

  public Map<Object, Object> getProperties() {
    return properties;
  }

  /**
   * @return the label this label depends on, or null
   */
  public LabelIdentifier getParentLabel() {
    return parentLabel;
  }

  public void setParentLabel(LabelIdentifier aParentLabel) {
    parentLabel = aParentLabel;
  }

  /**
   * @return the previous placement of the label, or null
   */
  public LabelPlacement getPlacement() {
    return placement;
  }

  public void setPlacement(LabelPlacement aPlacement) {
    placement = aPlacement;
  }

  public boolean isPainted() {
    return painted;
  }

  public void setPainted(boolean aPainted) {
    painted = aPainted;
  }

  public int getPriority() {
    return priority;
  }

  public void setPriority(int aPriority) {
    priority = aPriority;
  }

  public void setLabelSize(Dimension aLabelSize) {
    labelSize = aLabelSize;
  }

  /**
   * @return the point of the label that its location positions, relative to the label's minimum
   * corner, or null when unknown
   */
  public Point getReferencePoint() {
    return referencePoint;
  }

  public void setReferencePoint(Point aReferencePoint) {
    referencePoint = aReferencePoint;
  }
}
