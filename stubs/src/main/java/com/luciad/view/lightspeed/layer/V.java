// Stand-in for the host toolkit's pick result at a model point.
package com.luciad.view.lightspeed.layer;

import com.luciad.shape.D;

public class V extends i {

  private final D modelPoint;
  private final com.luciad.view.lightspeed.k.o elevationMode;

  public V(Object aObject, D aModelPoint, com.luciad.view.lightspeed.k.o aElevationMode) {
    super(aObject);
    modelPoint = aModelPoint;
    elevationMode = aElevationMode;
  }

  public D getModelPoint() {
    return modelPoint;
  }
}
