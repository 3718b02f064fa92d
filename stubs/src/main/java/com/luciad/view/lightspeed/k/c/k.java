// Stand-in for the host toolkit's geometry provider: gives the shapes to style for an object.
package com.luciad.view.lightspeed.k.c;

import com.luciad.view.lightspeed.PaintContext;

import java.util.List;

public abstract class k {

  public abstract void getStyleTargetsSFCT(Object aObject, PaintContext aContext, List<Object> aTargets);
}
