package com.luciad.label;

import java.util.Comparator;

// orders labels by center x, ties broken by id
class LabelXComparator implements Comparator {

  // compare function
  @Override
  public int compare(Object o1, Object o2) {
    Label l1 = (Label) o1;
    Label l2 = (Label) o2;

    // make sure that the compare result 0 exactly matches
    // with the equals method
    if (l1.getCenterX() == l2.getCenterX()) {
      return l1.getID() - l2.getID();
    }
    return (l1.getCenterX() > l2.getCenterX()) ? 1 : -1;
  }
}
