// Stand-in for the host toolkit's animation base: its time step.
package com.luciad.view.a;

import com.luciad.view.A;

public abstract class a {

  protected a(A[] aViews) {
  }

  protected abstract void setTimeImpl(double aTime);

  public boolean isLoop() {
    return false;
  }
}
