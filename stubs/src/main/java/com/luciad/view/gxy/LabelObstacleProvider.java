// Stand-in for the host toolkit's source of label obstacles in a view.
package com.luciad.view.gxy;

import java.awt.Graphics;
import java.util.List;

public interface LabelObstacleProvider {

  /**
   * Returns the <code>LabelObstacle</code>s labels should avoid in the given view.
   */
  List getLabelObstacles(Graphics aGraphics, GXYView aView);
}
