// Stand-in for the host toolkit's Lightspeed painter base: keeps a styler per paint state (one
// submitting a style it is given, or the layer's body styler) and hands it out; its own paint step
// draws nothing.
package com.luciad.view.lightspeed.g.e;

import com.luciad.view.graphics.gl.GLDrawable;
import com.luciad.view.lightspeed.B;
import com.luciad.view.lightspeed.G;
import com.luciad.view.lightspeed.PaintContext;
import com.luciad.view.lightspeed.k.c.r;
import com.luciad.view.lightspeed.k.e;
import com.luciad.view.lightspeed.layer.T;
import com.luciad.view.lightspeed.layer.d.d;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class a {

  private final Map<T, r> stylers = new HashMap<>();

  public G a(GLDrawable aGLDrawable, List<d> aGroups, B aPaintParameters, PaintContext aContext) {
    return new G();
  }

  public void p(T aPaintState, e aStyle) {
    stylers.put(aPaintState, (objects, viewStyler, context) -> viewStyler.objects(objects).styles(aStyle).submit());
  }

  public void setBodyStyler(T aPaintState, r aStyler) {
    stylers.put(aPaintState, aStyler);
  }

  public r a(T aPaintState) {
    return stylers.get(aPaintState);
  }
}
