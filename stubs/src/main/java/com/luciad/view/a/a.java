// Stand-in for the host toolkit's animation base: the views it animates and its time step.
package com.luciad.view.a;

import com.luciad.view.A;

public abstract class a {

  private final A[] views;

  protected a(A[] aViews) {
    views = aViews;
  }

  protected abstract void setTimeImpl(double aTime);

  public boolean isLoop() {
    return false;
  }
}
