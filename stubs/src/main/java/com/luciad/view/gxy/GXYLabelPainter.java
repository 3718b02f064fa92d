// Stand-in for the host toolkit's GXY label painter.
package com.luciad.view.gxy;

import com.luciad.util.BoundsException;

import java.awt.Graphics;
import java.awt.Rectangle;

public interface GXYLabelPainter {

  void setLocationIndex(int aLocationIndex);

  /**
   * Fills in the label's bounds and returns its rotation.
   */
  double labelBoundsSFCT(Graphics aGraphics, int aMode, GXYContext aContext, Rectangle aBoundsSFCT) throws BoundsException;

  void paintLabel(Graphics aGraphics, int aMode, GXYContext aContext);
}
