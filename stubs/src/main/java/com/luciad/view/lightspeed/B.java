// Stand-in for the host toolkit's paint parameters: the paint phase, pass and paint state given.
package com.luciad.view.lightspeed;

import com.luciad.view.lightspeed.layer.T;

public class B {

  private final D phase;
  private final E pass;
  private final T paintState;

  public B(D aPhase, E aPass, T aPaintState) {
    phase = aPhase;
    pass = aPass;
    paintState = aPaintState;
  }

  public D grC() {
    return phase;
  }

  public E grB() {
    return pass;
  }

  public T getPaintState() {
    return paintState;
  }
}
