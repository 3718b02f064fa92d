// Stand-in for the host toolkit's Lightspeed layer factory: ayj() builds the layer through the
// subclass hooks (a(...) for an editable layer, b(...) otherwise) and hands it the painter and
// body stylers it was given, and hands the body stylers to the painter per paint state; the other
// settings are accepted and not kept.
package com.luciad.internal.view.e.i.d;

import com.luciad.model.Model;
import com.luciad.view.lightspeed.k.c.r;
import com.luciad.view.lightspeed.layer.A;
import com.luciad.view.lightspeed.layer.P;
import com.luciad.view.lightspeed.layer.T;
import com.luciad.view.lightspeed.layer.n;
import com.luciad.view.lightspeed.layer.q;

import java.util.HashMap;
import java.util.Map;

public abstract class a {

  private Model model;
  private String label;
  private boolean visible = true;
  private boolean editable;
  private com.luciad.view.lightspeed.g.e.a painter;
  private final Map<T, r> bodyStylers = new HashMap<>();

  public void e(com.luciad.view.lightspeed.g.e.a aPainter) {
    painter = aPainter;
  }

  public void q(T aPaintState, r aStyler) {
    bodyStylers.put(aPaintState, aStyler);
  }

  public void r(T aPaintState, r aStyler) {
  }

  public void gA(Model aModel) {
    model = aModel;
  }

  public void Sz(String aLabel) {
    label = aLabel;
  }

  public void oH(boolean aVisible) {
    visible = aVisible;
  }

  public void oI(boolean aEditable) {
    editable = aEditable;
  }

  public void oO(boolean aSelectable) {
  }

  public void oK(boolean aEnabled) {
  }

  public void oL(boolean aEnabled) {
  }

  public void Q(com.luciad.gui.j aDialog) {
  }

  public void o(com.luciad.view.lightspeed.layer.h.a aModelOption) {
  }

  public n ayj() {
    n layer = editable ? a(model, label, null, visible) : b(model, label, null, visible);
    layer.setPainter(painter);
    bodyStylers.forEach(layer::setBodyStyler);
    bodyStylers.forEach(painter::setBodyStyler);
    return layer;
  }

  protected abstract A a(Model aModel, String aLabel, q aLayerType, Boolean aEnabled);

  protected abstract P b(Model aModel, String aLabel, q aLayerType, Boolean aEnabled);
}
