// Stand-in for the host toolkit's GXY label painter whose labels can be moved to a given location.
package com.luciad.view.gxy;

import com.luciad.util.BoundsException;
import com.luciad.view.LabelLocation;

import java.awt.Graphics;
import java.awt.Point;

public interface GXYEditableLabelPainter extends GXYMultiLabelPainter {

  void setLabelLocation(LabelLocation aLabelLocation);

  void labelAnchorPointSFCT(Graphics aGraphics, int aMode, GXYContext aContext, Point aPointSFCT) throws BoundsException;
}
