// Stand-in for the host toolkit's Lightspeed layer builder: the setters its subclasses implement
// and lh(), which builds the layer.
package com.luciad.view.lightspeed.layer;

import com.luciad.model.Model;

public abstract class h_2 {

  public abstract h_2 b(com.luciad.view.lightspeed.layer.h.a aModelOption);

  public abstract h_2 b(q aLayerType);

  public abstract h_2 c(com.luciad.gui.j aDialog);

  public abstract h_2 bx(String aLabel);

  public abstract h_2 A(Model aModel);

  public abstract p lh();
}
