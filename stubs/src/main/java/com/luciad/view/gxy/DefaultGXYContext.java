// Stand-in for the host toolkit's reusable GXY context: stores the layer and view it is reset for.
package com.luciad.view.gxy;

public class DefaultGXYContext implements GXYContext {

  private GXYLayer layer;
  private GXYView view;

  public void resetFor(GXYLayer aLayer, GXYView aView) {
    layer = aLayer;
    view = aView;
  }

  @Override
  public GXYLayer getGXYLayer() {
    return layer;
  }

  @Override
  public GXYView getGXYView() {
    return view;
  }
}
