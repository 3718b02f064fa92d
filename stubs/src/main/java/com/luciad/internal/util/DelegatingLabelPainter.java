// Stand-in for the host toolkit's label painter wrapper: hands the label index, sub-label index
// and label location it holds to the GXY label painter it wraps, then lets that painter paint.
package com.luciad.internal.util;

import com.luciad.view.LabelLocation;
import com.luciad.view.gxy.GXYContext;
import com.luciad.view.gxy.GXYEditableLabelPainter;
import com.luciad.view.gxy.GXYLabelPainter;
import com.luciad.view.gxy.GXYMultiLabelPainter;

import java.awt.Graphics;

public class DelegatingLabelPainter {

  private GXYLabelPainter delegate;
  private int labelIndex;
  private int subLabelIndex;
  private LabelLocation labelLocation;

  public DelegatingLabelPainter(GXYLabelPainter aDelegate) {
    delegate = aDelegate;
  }

  public void setDelegate(GXYLabelPainter aDelegate) {
    delegate = aDelegate;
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

  public void paintLabel(Graphics aGraphics, int aMode, GXYContext aContext) {
    if (delegate instanceof GXYMultiLabelPainter) {
      ((GXYMultiLabelPainter) delegate).setLabelIndex(labelIndex);
      ((GXYMultiLabelPainter) delegate).setSubLabelIndex(subLabelIndex);
    }
    if (delegate instanceof GXYEditableLabelPainter) {
      ((GXYEditableLabelPainter) delegate).setLabelLocation(labelLocation);
    } else {
      delegate.setLocationIndex(labelLocation.getLocationIndex());
    }
    delegate.paintLabel(aGraphics, aMode, aContext);
  }
}
