package com.luciad.model;

import com.luciad.shape.h;
import com.luciad.shape.i;
import com.luciad.util.ObjectFunction;

/**
 * A model that answers queries on the 2D bounds of its elements.
 */
public interface c extends h {

  int applyOnInteract2DBounds(i aBounds, boolean aReliable, ObjectFunction aFunction,
                              double aMinimalRelevantWidth, double aMinimalRelevantHeight);

  int applyOnInteract2DBounds(i aBounds, boolean aReliable, ObjectFunction aFunction,
                              double aMinimalRelevantWidth, double aMinimalRelevantHeight,
                              double aMinimalEnclosedWidth, double aMinimalEnclosedHeight,
                              boolean aZeroSizedEnclosedIsOK);
}
