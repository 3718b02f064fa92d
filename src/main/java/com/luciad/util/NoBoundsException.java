package com.luciad.util;

/**
 * Thrown when an object has no bounds to compute with.
 */
public class NoBoundsException extends Exception {

  /**
   * The message becomes the detail message of the exception.
   */
  public NoBoundsException(String aMessage) {
    super(aMessage);
  }
}
