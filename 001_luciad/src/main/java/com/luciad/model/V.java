package com.luciad.model;

import java.util.List;

/**
 * A change of a model: elements added, removed or changed, or all elements removed or changed.
 */
public class V {

  public static final int ELEMENTS_ADDED = 0;
  public static final int ELEMENTS_REMOVED = 1;
  public static final int ELEMENTS_CHANGED = 2;
  public static final int ALL_ELEMENTS_REMOVED = 3;
  public static final int ALL_ELEMENTS_CHANGED = 4;

  private final Model model;
  private final int code;
  private final List<Object> elements;

  public V(Model aModel, int aCode, List<Object> aElements) {
    model = aModel;
    code = aCode;
    elements = aElements;
  }

  public Model getModel() {
    return model;
  }

  /**
   * @return one of ELEMENTS_ADDED, ELEMENTS_REMOVED, ELEMENTS_CHANGED, ALL_ELEMENTS_REMOVED, ALL_ELEMENTS_CHANGED
   */
  public int getCode() {
    return code;
  }

  /**
   * @return the elements concerned; empty for the all-elements codes
   */
  public List<Object> getElements() {
    return elements;
  }
}
