// Stand-in for the host toolkit's pick request: the view point, the bounds to fill and the bounds
// collector.
package com.luciad.internal.view.e.n;

import com.luciad.internal.lightspeed.view.layer.g;
import com.luciad.shape.b.ab;
import com.luciad.shape.shape2D.aO;

public class k {

  private final aO viewPoint;
  private final ab bounds = new ab();
  private final g boundsCollector = new g();

  public k(double aX, double aY) {
    viewPoint = new aO();
    viewPoint.move2D(aX, aY);
  }

  public aO fhZ() {
    return viewPoint;
  }

  public ab fii() {
    return bounds;
  }

  public g fij() {
    return boundsCollector;
  }
}
