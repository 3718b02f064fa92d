// Stand-in for the host toolkit's GXY layer that exposes the label locations of the view package.
package com.luciad.view.gxy;

import com.luciad.view.LabelLocations;

public interface GXYLabelLocationLayer {

  LabelLocations getLabelLocations();
}
