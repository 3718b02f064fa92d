package com.luciad.util.a;

import java.util.Collection;
import java.util.HashSet;

/**
 * A hash set filled with the elements of a collection, for fast membership tests.
 */
public class z extends HashSet<Object> {

  public z(Collection<?> aElements) {
    // The elements are copied at construction, so later changes to aElements do not show;
    // duplicates collapse.
    super(aElements);
  }
}
