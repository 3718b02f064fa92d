/*
 * Factory bound to one RadarLayer that creates the RadarVideoLayer and RadarGridLayer instances.
 * It passes itself to each, so those layers can reach the owning layer's settings and painters
 * when a view is unregistered.
 */
package com.luciad.radar.style;

import com.luciad.view.lightspeed.layer.A;
import com.luciad.view.lightspeed.layer.P;

class RadarLayerFactory extends com.luciad.internal.view.e.i.d.a {

  final RadarLayer layer;

  RadarLayerFactory(RadarLayer layer) {
    this.layer = layer;
  }

  @Override
  protected A a(com.luciad.model.Model aModel, String aLabel, com.luciad.view.lightspeed.layer.q aLayerType, Boolean aEnabled) {
    return new RadarVideoLayer(this, aModel, aLabel, aLayerType);
  }

  @Override
  protected P b(com.luciad.model.Model aModel, String aLabel, com.luciad.view.lightspeed.layer.q aLayerType, Boolean aEnabled) {
    return new RadarGridLayer(this, aModel, aLabel, aLayerType);
  }
}
