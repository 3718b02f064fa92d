package com.luciad.util.array;

import java.util.Arrays;

/**
 * An IntArray that values can be appended to and that can be cleared for reuse.
 */
public class GrowableIntArray extends IntArray {

  /**
   * Appends aLength values of aValues, starting at aOffset.
   */
  public void append(int[] aValues, int aOffset, int aLength) {
    if (size + aLength > values.length) {
      // Example: size 10, length 16, appending 20 grows the array to max(30, 32) = 32 by doubling.
      values = Arrays.copyOf(values, Math.max(size + aLength, 2 * values.length));
    }
    System.arraycopy(aValues, aOffset, values, size, aLength);
    size += aLength;
  }

  public void clear() {
    // Keeps the backing array, so its capacity is reused by later appends.
    size = 0;
  }
}
