package com.luciad.internal.util;

/**
 * Checks on method arguments.
 */
public final class ArgumentChecks {

  private ArgumentChecks() {
  }

  /**
   * @throws IllegalArgumentException with the given message when the condition is false
   */
  public static void checkTrue(boolean aCondition, String aMessage) {
    // The caller builds the message even when the check passes.
    if (!aCondition) {
      throw new IllegalArgumentException(aMessage);
    }
  }
}
