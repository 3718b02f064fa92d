// Stand-in for the host toolkit's Lightspeed layer factory interface.
package com.luciad.view.lightspeed.layer;

import com.luciad.model.Model;

import java.util.Collection;

public interface ILspLayerFactory {

  Collection<p> createLayers(Model aModel);
}
