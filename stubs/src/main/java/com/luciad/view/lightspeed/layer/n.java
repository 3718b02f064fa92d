// Stand-in for the host toolkit's Lightspeed layer: keeps the model, label, layer type, painter,
// stylers and layer style it is given; invalidating it asks for nothing here.
package com.luciad.view.lightspeed.layer;

import com.luciad.model.Model;
import com.luciad.view.lightspeed.k.c.r;
import com.luciad.view.lightspeed.k_2;

import java.util.HashMap;
import java.util.Map;

public class n implements p, b {

  private final Model model;
  private final String label;
  private final q layerType;
  private final Map<T, r> bodyStylers = new HashMap<>();
  private com.luciad.view.lightspeed.g.e.a painter;
  private com.luciad.view.lightspeed.layer.e.d layerStyle;

  public n(Model aModel, String aLabel, q aLayerType) {
    model = aModel;
    label = aLabel;
    layerType = aLayerType;
  }

  public Model getModel() {
    return model;
  }

  @Override
  public String getLabel() {
    return label;
  }

  public com.luciad.view.lightspeed.g.e.a getPainter() {
    return painter;
  }

  public void setPainter(com.luciad.view.lightspeed.g.e.a aPainter) {
    painter = aPainter;
  }

  public r getBodyStyler(T aPaintState) {
    return bodyStylers.get(aPaintState);
  }

  public void setBodyStyler(T aPaintState, r aStyler) {
    bodyStylers.put(aPaintState, aStyler);
  }

  public com.luciad.view.lightspeed.layer.e.d getLayerStyle() {
    return layerStyle;
  }

  public void setLayerStyle(com.luciad.view.lightspeed.layer.e.d aLayerStyle) {
    layerStyle = aLayerStyle;
  }

  public void unregisterView(k_2 aView) {
  }

  @Override
  public void invalidate() {
  }
}
