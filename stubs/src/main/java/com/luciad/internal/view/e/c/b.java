// Stand-in for the host toolkit's factory of paint contexts for a layer in a view; it knows no model
// of the layer, and its model-to-world transformation is the identity.
package com.luciad.internal.view.e.c;

import com.luciad.view.lightspeed.PaintContext;
import com.luciad.view.lightspeed.k_2;

public final class b {

  private b() {
  }

  public static PaintContext a(com.luciad.view.lightspeed.layer.b aLayer, k_2 aView) {
    return new PaintContext(aView, aLayer, null, null, null, new com.luciad.transformation.c());
  }
}
