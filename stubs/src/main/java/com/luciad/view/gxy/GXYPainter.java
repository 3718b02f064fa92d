// Stand-in for the host toolkit's GXY object painter.
package com.luciad.view.gxy;

import com.luciad.util.BoundsException;

import java.awt.Graphics;
import java.awt.Point;

public interface GXYPainter {

  void anchorPointSFCT(Graphics aGraphics, int aMode, GXYContext aContext, Point aPointSFCT) throws BoundsException;
}
