// Stand-in for the host toolkit's GXY label painter with several labels and sub-labels per object.
package com.luciad.view.gxy;

import java.awt.Graphics;

public interface GXYMultiLabelPainter extends GXYLabelPainter {

  int getLabelCount(Graphics aGraphics, GXYContext aContext);

  int getSubLabelCount(int aLabelIndex);

  void setLabelIndex(int aLabelIndex);

  void setSubLabelIndex(int aSubLabelIndex);
}
