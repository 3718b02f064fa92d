// Stand-in for the host toolkit's painter of a whole GXY view.
package com.luciad.view.gxy;

import java.awt.Graphics;

public interface ViewPainter {

  void paintNode(Graphics aGraphics, GXYView aView, int aPaintMask);
}
