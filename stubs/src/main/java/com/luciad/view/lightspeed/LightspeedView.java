// Stand-in for the host toolkit's Lightspeed view as the label placement sees it: a size, a view
// transformation and a labeling support holding the view's label locations.
package com.luciad.view.lightspeed;

import com.luciad.view.lightspeed.labeling.LabelingSupport;

public class LightspeedView {

  private final int width;
  private final int height;
  private final ViewTransformation viewTransformation = new ViewTransformation();
  private final LabelingSupport labelingSupport = new LabelingSupport();

  public LightspeedView(int aWidth, int aHeight) {
    width = aWidth;
    height = aHeight;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  public ViewTransformation getViewTransformation() {
    return viewTransformation;
  }

  public LabelingSupport getLabelingSupport() {
    return labelingSupport;
  }
}
