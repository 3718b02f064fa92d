// Stand-in for the host toolkit's Lightspeed style base: styles of one class with the same flags
// are equal, and every style can hand out a builder.
package com.luciad.view.lightspeed.k;

public abstract class e {

  private final int flags;

  protected e(int aFlags) {
    flags = aFlags;
  }

  public abstract f asBuilder();

  @Override
  public boolean equals(Object aObject) {
    return aObject != null && aObject.getClass() == getClass() && ((e) aObject).flags == flags;
  }

  @Override
  public int hashCode() {
    return flags;
  }
}
