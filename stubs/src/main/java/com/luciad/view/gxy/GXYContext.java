// Stand-in for the host toolkit's GXY paint context: the layer and view being painted.
package com.luciad.view.gxy;

public interface GXYContext {

  GXYLayer getGXYLayer();

  GXYView getGXYView();

  /**
   * The model to world transformation; none here.
   */
  default Object getModelToWorldTransformation() {
    return null;
  }

  /**
   * The world to view transformation; none here.
   */
  default Object getWorldToViewTransformation() {
    return null;
  }
}
