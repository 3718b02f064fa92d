// Stand-in for the host toolkit's label painter wrapper used to measure labels: hands the label
// index, sub-label index and label location it holds to the GXY label painter it wraps, then asks
// that painter for the label's bounds or anchor point.
package com.luciad.internal.util;

import com.luciad.util.BoundsException;
import com.luciad.util.NoBoundsException;
import com.luciad.view.LabelLocation;
import com.luciad.view.gxy.GXYContext;
import com.luciad.view.gxy.GXYLabelPainter;
import com.luciad.view.gxy.GXYMovableLabelPainter;
import com.luciad.view.gxy.GXYMultiLabelPainter;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

public class LabelPainterWrapper {

  private final GXYLabelPainter painter;
  private int labelIndex;
  private int subLabelIndex;
  private LabelLocation labelLocation;

  public LabelPainterWrapper(GXYLabelPainter aPainter) {
    painter = aPainter;
  }

  public void setLabelIndex(int aLabelIndex) {
    labelIndex = aLabelIndex;
  }

  public void setSubLabelIndex(int aSubLabelIndex) {
    subLabelIndex = aSubLabelIndex;
  }

  public void setLabelLocation(LabelLocation aLabelLocation) {
    labelLocation = aLabelLocation;
  }

  /**
   * Fills in the label's bounds and returns its rotation.
   */
  public double labelBoundsSFCT(Graphics aGraphics, int aMode, GXYContext aContext, Rectangle aBoundsSFCT) throws NoBoundsException {
    prepare();
    try {
      return painter.labelBoundsSFCT(aGraphics, aMode, aContext, aBoundsSFCT);
    } catch (BoundsException e) {
      throw new NoBoundsException(e.getMessage());
    }
  }

  public void labelAnchorPointSFCT(Graphics aGraphics, int aMode, GXYContext aContext, Point aPointSFCT) throws NoBoundsException {
    prepare();
    try {
      ((GXYMovableLabelPainter) painter).labelAnchorPointSFCT(aGraphics, aMode, aContext, aPointSFCT);
    } catch (BoundsException e) {
      throw new NoBoundsException(e.getMessage());
    }
  }

  private void prepare() {
    if (painter instanceof GXYMultiLabelPainter) {
      ((GXYMultiLabelPainter) painter).setLabelIndex(labelIndex);
      ((GXYMultiLabelPainter) painter).setSubLabelIndex(subLabelIndex);
    }
    if (painter instanceof GXYMovableLabelPainter) {
      ((GXYMovableLabelPainter) painter).setLabelLocation(labelLocation);
    } else {
      painter.setLocationIndex(labelLocation.getLocationIndex());
    }
  }
}
