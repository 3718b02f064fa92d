package com.luciad.util;

/**
 * Thrown when a point or shape lies outside the domain of a computation, such as a transformation.
 */
public class OutOfBoundsException extends Exception {

  /**
   * Takes an opaque byte array handed over by a class when it loads. The bytes are not used.
   */
  public static void register(byte[] aBytes) {
  }
}
