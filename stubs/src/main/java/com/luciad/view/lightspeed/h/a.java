// Stand-in for the host toolkit's pick query: a view point and the results collected for it.
package com.luciad.view.lightspeed.h;

import com.luciad.view.lightspeed.layer.i;

import java.util.ArrayList;
import java.util.List;

public class a<T> {

  private final double x;
  private final double y;
  private final List<i> results = new ArrayList<>();

  public a(double aX, double aY) {
    x = aX;
    y = aY;
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  public List<i> getResults() {
    return results;
  }
}
