// Stand-in for the host toolkit's GXY layer that keeps label locations: a layer holding a
// LabelLocations store.
package com.luciad.view.gxy;

public class GXYLabelLocationsLayer extends GXYLayer {

  private final LabelLocations labelLocations = new LabelLocations();

  public LabelLocations getLabelLocations() {
    return labelLocations;
  }
}
