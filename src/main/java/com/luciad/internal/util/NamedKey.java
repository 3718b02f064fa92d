package com.luciad.internal.util;

/**
 * A key that is equal to every other key of the same name.
 */
public final class NamedKey {

  private final String fName;

  /**
   * aName must not be null; equals and hashCode dereference it.
   */
  public NamedKey(String aName) {
    fName = aName;
  }

  @Override
  public boolean equals(Object aObject) {
    return aObject instanceof NamedKey && ((NamedKey) aObject).fName.equals(fName);
  }

  @Override
  public int hashCode() {
    return fName.hashCode();
  }
}
