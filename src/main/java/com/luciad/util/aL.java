package com.luciad.util;

/**
 * Thrown when the bounds of an object cannot be computed.
 */
public class aL extends Exception {

  public aL(String aMessage) {
    // The message becomes the detail message of the exception.
    super(aMessage);
  }
}
