package com.luciad.util;

/**
 * A function applied to the objects of a query, one at a time.
 */
public interface ObjectFunction {

  /**
   * @return false to stop the query
   */
  boolean applyOn(Object aObject) throws IllegalArgumentException;
}
