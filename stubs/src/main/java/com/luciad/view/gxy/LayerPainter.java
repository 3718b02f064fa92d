// Stand-in for the host toolkit's painter of one GXY layer.
package com.luciad.view.gxy;

import java.awt.Graphics;

public interface LayerPainter {

  void paintLayer(Graphics aGraphics, GXYLayer aLayer, GXYView aView, int aPaintMask);
}
