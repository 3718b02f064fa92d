package com.luciad.util.array;

import java.util.Arrays;

/**
 * A sequence of ints backed by an array that may be longer than the sequence.
 */
public class IntArray {

  int[] values = new int[16];
  int size;

  public int size() {
    return size;
  }

  public int get(int aIndex) {
    // Checks against size, not the array length, so slots beyond size are never read.
    if (aIndex < 0 || aIndex >= size) {
      throw new ArrayIndexOutOfBoundsException(aIndex);
    }
    return values[aIndex];
  }

  /**
   * @return a copy holding exactly the size() values of this array
   */
  public int[] getValues() {
    // Returns a copy, so changing it does not change this array.
    return Arrays.copyOf(values, size);
  }
}
