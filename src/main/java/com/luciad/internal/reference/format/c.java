package com.luciad.internal.reference.format;

import java.util.Objects;

/**
 * Comparison of references.
 */
public final class c {

  private c() {
  }

  /**
   * Returns true when both references are null or equal.
   */
  public static boolean ad(Object aReference, Object aOtherReference) {
    // Objects.equals calls aReference.equals, so that method decides equality for non-null
    // references.
    return Objects.equals(aReference, aOtherReference);
  }
}
