// Stand-in for the host toolkit's Lightspeed view transformation: keeps the scale it is given and
// maps world points to view points with it (y pointing down the screen).
package com.luciad.view.lightspeed;

import com.luciad.shape.ReadablePoint;
import com.luciad.shape.editable.EditablePoint;
import com.luciad.util.OutOfBoundsException;

public class ViewTransformation {

  private double scale = 1.0;

  public double getScale() {
    return scale;
  }

  public void setScale(double aScale) {
    scale = aScale;
  }

  public void worldToViewPoint(ReadablePoint aWorldPoint, EditablePoint aViewPoint) throws OutOfBoundsException {
    aViewPoint.move3D(aWorldPoint.getX() * scale, -aWorldPoint.getY() * scale, 0);
  }
}
