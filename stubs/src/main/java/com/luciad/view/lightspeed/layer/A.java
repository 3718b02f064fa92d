// Stand-in for the host toolkit's editable Lightspeed layer.
package com.luciad.view.lightspeed.layer;

import com.luciad.model.Model;

public class A extends n {

  public A(Model aModel, String aLabel, q aLayerType) {
    super(aModel, aLabel, aLayerType);
  }
}
