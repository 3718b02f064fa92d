// Stand-in for the host toolkit's Lightspeed view context: keeps the view and world reference it
// is given.
package com.luciad.view.lightspeed;

public class ViewContext {

  private final LightspeedView view;
  private final Object worldReference;

  public ViewContext(LightspeedView aView, Object aWorldReference) {
    view = aView;
    worldReference = aWorldReference;
  }

  public LightspeedView getView() {
    return view;
  }

  public Object getWorldReference() {
    return worldReference;
  }

  public ViewTransformation getViewTransformation() {
    return view.getViewTransformation();
  }
}
