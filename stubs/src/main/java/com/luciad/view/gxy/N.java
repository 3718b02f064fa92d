// Stand-in for the host toolkit's GXY view interface: adds and removes layers and keeps a count of
// cached background layers.
package com.luciad.view.gxy;

public interface N extends com.luciad.view.A {

  void b(A aLayer, boolean aRepaint);

  void removeLayer(A aLayer);

  int hy();

  void acv(int aCachedBackgroundLayerCount);
}
