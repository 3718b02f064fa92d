// Stand-in for the host toolkit's settable GXY context: stores the layer and view it is given.
package com.luciad.view.gxy;

public class LayerContext implements GXYContext {

  private GXYLayer layer;
  private GXYView view;

  public void setLayerAndView(GXYLayer aLayer, GXYView aView) {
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
