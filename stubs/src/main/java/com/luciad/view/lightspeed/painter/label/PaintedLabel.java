// Stand-in for the host toolkit's Lightspeed painted label: identifies a label by its layer, domain
// object and painter key, and compares by these (it is a map key).
package com.luciad.view.lightspeed.painter.label;

import com.luciad.view.lightspeed.layer.PaintableLayer;

import java.util.Objects;

public class PaintedLabel {

  private final PaintableLayer layer;
  private final Object domainObject;
  private final Object painterKey;

  public PaintedLabel(PaintableLayer aLayer, Object aDomainObject, Object aPainterKey) {
    layer = aLayer;
    domainObject = aDomainObject;
    painterKey = aPainterKey;
  }

  public PaintableLayer getLayer() {
    return layer;
  }

  public Object getDomainObject() {
    return domainObject;
  }

  public Object getPainterKey() {
    return painterKey;
  }

  @Override
  public boolean equals(Object aObject) {
    if (!(aObject instanceof PaintedLabel)) {
      return false;
    }
    PaintedLabel other = (PaintedLabel) aObject;
    return Objects.equals(layer, other.layer) && Objects.equals(domainObject, other.domainObject) && Objects.equals(painterKey, other.painterKey);
  }

  @Override
  public int hashCode() {
    return Objects.hash(layer, domainObject, painterKey);
  }
}
