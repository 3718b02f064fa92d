package com.luciad.model;

import com.luciad.datamodel.TLcdDataType;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A model descriptor that lists the data types of the model's elements.
 */
public class e extends aa {

  private final Set<TLcdDataType> modelElementTypes;

  public e(TLcdDataType... aModelElementTypes) {
    // Duplicates are dropped, first-seen order is kept, and the set cannot be changed. With no
    // types the set is empty, which RadarLayer rejects.
    modelElementTypes = Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(aModelElementTypes)));
  }

  public Set<TLcdDataType> getModelElementTypes() {
    return modelElementTypes;
  }
}
