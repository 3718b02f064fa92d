/*
 * Grid layer that, when detached from a view, uninstalls from that view whichever painter the
 * owning RadarLayer's settings field currently selects, then lets the base class finish
 * unregistering.
 */
package com.luciad.radar.style;

import com.luciad.view.lightspeed.k_2;
import com.luciad.view.lightspeed.layer.P;

class RadarGridLayer extends P {

  final RadarLayerFactory factory;

  RadarGridLayer(RadarLayerFactory factory, com.luciad.model.Model aModel, String aLabel, com.luciad.view.lightspeed.layer.q aLayerType) {
    super(aModel, aLabel, aLayerType);
    this.factory = factory;
  }

  @Override
  public void unregisterView(k_2 iView) {
    if (factory.layer.settings == null) {
      factory.layer.defaultPainter.uninstall(iView);
    } else {
      factory.layer.sweepPainter.uninstall(iView);
    }
    super.unregisterView(iView);
  }
}
