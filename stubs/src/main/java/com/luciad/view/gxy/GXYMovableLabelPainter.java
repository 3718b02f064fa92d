// Stand-in for the host toolkit's GXY label painter whose labels may be moved.
package com.luciad.view.gxy;

import com.luciad.util.BoundsException;
import com.luciad.view.LabelLocation;

import java.awt.Graphics;
import java.awt.Point;

public interface GXYMovableLabelPainter extends GXYLabelPainter {

  void setLabelLocation(LabelLocation aLabelLocation);

  /**
   * Fills in the point of the label that its location positions, in view coordinates.
   */
  void labelAnchorPointSFCT(Graphics aGraphics, int aMode, GXYContext aContext, Point aPointSFCT) throws BoundsException;
}
