// Stand-in for the host toolkit's Lightspeed layer that can be invalidated.
package com.luciad.view.lightspeed.layer;

public interface b {

  void invalidate();
}
