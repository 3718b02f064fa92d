// Stand-in for the host toolkit's group of objects painted in one paint state.
package com.luciad.view.lightspeed.layer.d;

import com.luciad.view.lightspeed.layer.T;

import java.util.List;

public class d {

  private final T paintState;
  private final List<Object> objects;

  public d(T aPaintState, List<Object> aObjects) {
    paintState = aPaintState;
    objects = aObjects;
  }

  public T getPaintState() {
    return paintState;
  }

  public List<Object> getObjects() {
    return objects;
  }
}
