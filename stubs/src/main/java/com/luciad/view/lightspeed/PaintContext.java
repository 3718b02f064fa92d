// Stand-in for the host toolkit's Lightspeed paint context: keeps the view, layer, model, references
// and model-to-world transformation it is given.
package com.luciad.view.lightspeed;

import com.luciad.model.ILcdModelReference;
import com.luciad.model.Model;
import com.luciad.transformation.c;
import com.luciad.view.lightspeed.layer.b;

public class PaintContext {

  private final k_2 view;
  private final b layer;
  private final Model model;
  private final ILcdModelReference modelReference;
  private final Object xyzWorldReference;
  private final c modelToWorld;

  public PaintContext(k_2 aView, b aLayer, Model aModel, ILcdModelReference aModelReference,
                      Object aXYZWorldReference, c aModelToWorld) {
    view = aView;
    layer = aLayer;
    model = aModel;
    modelReference = aModelReference;
    xyzWorldReference = aXYZWorldReference;
    modelToWorld = aModelToWorld;
  }

  public k_2 getView() {
    return view;
  }

  public b getLayer() {
    return layer;
  }

  public Model getModel() {
    return model;
  }

  public ILcdModelReference getModelReference() {
    return modelReference;
  }

  public Object getXYZWorldReference() {
    return xyzWorldReference;
  }

  public c eNP() {
    return modelToWorld;
  }
}
