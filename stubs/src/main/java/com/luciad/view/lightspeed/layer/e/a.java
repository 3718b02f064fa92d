// Stand-in for the host toolkit's Lightspeed layer builder: lh() builds a layer with the model,
// label, layer type, body stylers and layer style it was given; the other settings are accepted
// and not kept, since no layer here reads them.
package com.luciad.view.lightspeed.layer.e;

import com.luciad.gui.j;
import com.luciad.model.Model;
import com.luciad.util.K;
import com.luciad.view.lightspeed.k.aj;
import com.luciad.view.lightspeed.k.c.r;
import com.luciad.view.lightspeed.layer.T;
import com.luciad.view.lightspeed.layer.h_2;
import com.luciad.view.lightspeed.layer.n;
import com.luciad.view.lightspeed.layer.p;
import com.luciad.view.lightspeed.layer.q;

import java.util.HashMap;
import java.util.Map;

public abstract class a extends h_2 {

  private Model model;
  private String label;
  private q layerType;
  private d layerStyle;
  private final Map<T, r> bodyStylers = new HashMap<>();

  public a o(q aLayerType) {
    layerType = aLayerType;
    return this;
  }

  public a iO(Model aModel) {
    model = aModel;
    return this;
  }

  public a YS(String aLabel) {
    label = aLabel;
    return this;
  }

  public a b(d aLayerStyle) {
    layerStyle = aLayerStyle;
    return this;
  }

  public a w(T aPaintState, r aStyler) {
    bodyStylers.put(aPaintState, aStyler);
    return this;
  }

  public a aa(j aDialog) {
    return this;
  }

  public a c(com.luciad.util.d.a[] aDataOptions) {
    return this;
  }

  public a sx(boolean aVisible) {
    return this;
  }

  public a sw(boolean aSelectable) {
    return this;
  }

  public a sv(boolean aEditable) {
    return this;
  }

  public a c(T aPaintState, aj[] aStyles) {
    return this;
  }

  public a i(T aPaintState, com.luciad.view.lightspeed.k.e[] aStyles) {
    return this;
  }

  public a v(T aPaintState, r aStyler) {
    return this;
  }

  public a z(K aFilter) {
    return this;
  }

  public a y(K aFilter) {
    return this;
  }

  public a l(com.luciad.view.lightspeed.d.e aSettings) {
    return this;
  }

  @Override
  public h_2 b(com.luciad.view.lightspeed.layer.h.a aModelOption) {
    return this;
  }

  @Override
  public p lh() {
    n layer = new n(model, label, layerType);
    layer.setLayerStyle(layerStyle);
    bodyStylers.forEach(layer::setBodyStyler);
    return layer;
  }
}
