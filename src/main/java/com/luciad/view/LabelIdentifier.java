/*
 * Names one label by layer, domain object, label index and sub-label index. It is an immutable
 * value whose equality and hash cover all four parts, so it can serve as a map key or as the
 * parent-label reference held in a label location.
 */
package com.luciad.view;

import java.util.Objects;

/**
 * Identifies one label: the layer, the domain object, the label index and the sub-label index.
 */
public class LabelIdentifier {

  private final Object layer;
  private final Object domainObject;
  private final int labelIndex;
  private final int subLabelIndex;

  public LabelIdentifier(Object aLayer, Object aDomainObject, int aLabelIndex, int aSubLabelIndex) {
    layer = aLayer;
    domainObject = aDomainObject;
    labelIndex = aLabelIndex;
    subLabelIndex = aSubLabelIndex;
  }

  public Object getLayer() {
    return layer;
  }

  public Object getDomainObject() {
    return domainObject;
  }

  public int getLabelIndex() {
    return labelIndex;
  }

  public int getSubLabelIndex() {
    return subLabelIndex;
  }

  @Override
  public boolean equals(Object aObject) {
    if (this == aObject) {
      return true;
    }
    if (!(aObject instanceof LabelIdentifier)) {
      return false;
    }
    LabelIdentifier other = (LabelIdentifier) aObject;
    // Objects.equals lets the layer or domain object be null, so two identifiers with null layers
    // and equal other parts are equal.
    return Objects.equals(layer, other.layer) && Objects.equals(domainObject, other.domainObject) &&
           labelIndex == other.labelIndex && subLabelIndex == other.subLabelIndex;
  }

  @Override
  public int hashCode() {
    return Objects.hash(layer, domainObject, labelIndex, subLabelIndex);
  }

  @Override
  public String toString() {
    // The layer is left out, so identifiers that differ only in layer print alike.
    return "LabelIdentifier[" + domainObject + ", " + labelIndex + ", " + subLabelIndex + "]";
  }
}
