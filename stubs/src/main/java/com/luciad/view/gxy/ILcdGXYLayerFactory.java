// Stand-in for the host toolkit's GXY layer factory interface.
package com.luciad.view.gxy;

import com.luciad.model.Model;

public interface ILcdGXYLayerFactory {

  A createGXYLayer(Model aModel);
}
