package com.luciad.model;

/**
 * A change of a model: elements added, removed or changed, or all elements removed or changed.
 */
public class V {

  /**
   * The constructor accepts any int, so a code outside 0 to 4 is not rejected.
   */
  public static final int ELEMENTS_ADDED = 0;
  public static final int ELEMENTS_REMOVED = 1;
  public static final int ELEMENTS_CHANGED = 2;
  public static final int ALL_ELEMENTS_REMOVED = 3;
  public static final int ALL_ELEMENTS_CHANGED = 4;

  private final int code;

  public V(int aCode) {
    code = aCode;
  }

  /**
   * @return one of ELEMENTS_ADDED, ELEMENTS_REMOVED, ELEMENTS_CHANGED, ALL_ELEMENTS_REMOVED, ALL_ELEMENTS_CHANGED
   */
  public int getCode() {
    return code;
  }
}
