// Stand-in for the host toolkit's checks whether a GXY layer and its labels are painted at the
// view's current scale; there are no scale ranges here, so every layer is.
package com.luciad.internal.view.gxy;

import com.luciad.view.gxy.GXYLayer;
import com.luciad.view.gxy.GXYView;

public class LayerChecks {

  public static boolean isPaintable(GXYLayer aLayer, GXYView aView) {
    return true;
  }

  public static boolean isLabelPaintable(GXYLayer aLayer, GXYView aView) {
    return true;
  }
}
