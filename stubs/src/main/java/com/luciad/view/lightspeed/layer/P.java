// Stand-in for the host toolkit's non-editable Lightspeed layer.
package com.luciad.view.lightspeed.layer;

import com.luciad.model.Model;

public class P extends n {

  public P(Model aModel, String aLabel, q aLayerType) {
    super(aModel, aLabel, aLayerType);
  }
}
