// Stand-in for the host toolkit's Lightspeed paintable layer interface.
package com.luciad.view.lightspeed.layer;

import com.luciad.view.lightspeed.painter.Painter;

public interface PaintableLayer {

  Painter getPainter(Object aPainterKey);

  boolean isSelected(Object aDomainObject);
}
