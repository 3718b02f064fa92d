// Stand-in for the host toolkit's model-to-world transformation: the identity.
package com.luciad.transformation;

import com.luciad.shape.Bounds;
import com.luciad.shape.D;
import com.luciad.shape.b.ab;
import com.luciad.shape.b.aj;
import com.luciad.util.OutOfBoundsException;

public class c {

  /**
   * Copies coordinates unchanged and never throws, unlike a real model-to-world transformation.
   */
  public void c(D aModelPoint, aj aWorldPointSFCT) throws OutOfBoundsException {
    aWorldPointSFCT.move3D(aModelPoint.getX(), aModelPoint.getY(), aModelPoint.getZ());
  }

  public void d(D aWorldPoint, aj aModelPointSFCT) throws OutOfBoundsException {
    aModelPointSFCT.move3D(aWorldPoint.getX(), aWorldPoint.getY(), aWorldPoint.getZ());
  }

  public void a(Bounds aModelBounds, ab aWorldBoundsSFCT) {
    aWorldBoundsSFCT.setTo3D(aModelBounds);
  }
}
