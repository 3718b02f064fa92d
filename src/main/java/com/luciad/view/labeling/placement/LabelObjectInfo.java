package com.luciad.view.labeling.placement;

import java.awt.Point;

/**
 * What the labels of one domain object share: the layer, the object, its anchor point in view
 * coordinates and the properties that order and align its labels.
 */
public class LabelObjectInfo {

  private final Object layer;
  private final Object domainObject;
  private Point anchorPoint;
  /**
   * Starts false, while group and alignTop start null, meaning none and not specified.
   */
  private Boolean absolutePriority = Boolean.FALSE;
  private Integer group;
  private Boolean alignTop;

  public LabelObjectInfo(Object aLayer, Object aDomainObject) {
    layer = aLayer;
    domainObject = aDomainObject;
  }

  public Object getLayer() {
    return layer;
  }

  public Object getDomainObject() {
    return domainObject;
  }

  /**
   * @return the anchor point of the object, or null when it has none
   */
  public Point getAnchorPoint() {
    return anchorPoint;
  }

  public void setAnchorPoint(Point aAnchorPoint) {
    // Kept by reference, so later changes to the given point show here.
    anchorPoint = aAnchorPoint;
  }

  public Boolean isAbsolutePriority() {
    return absolutePriority;
  }

  /**
   * @return the group of the object's labels, or null when they have none
   */
  public Integer getGroup() {
    return group;
  }

  /**
   * @return whether the labels are aligned at their top, or null when not specified
   */
  public Boolean getAlignTop() {
    return alignTop;
  }
}
