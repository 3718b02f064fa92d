// Stand-in for the host toolkit's Lightspeed styler: submits styles for objects to a view styler.
package com.luciad.view.lightspeed.k.c;

import com.luciad.view.lightspeed.PaintContext;

import java.util.Collection;

public interface r {

  void style(Collection<?> aObjects, h aViewStyler, PaintContext aContext);
}
