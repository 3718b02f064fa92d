// Stand-in for the host toolkit's Lightspeed style builder base.
package com.luciad.view.lightspeed.k;

public abstract class f<B extends f<B>> {

  public abstract e build();

  public abstract f all(e aSource);
}
