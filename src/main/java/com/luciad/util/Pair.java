/*
 * Holds a key and a value, either of which may be null, without copying them.
 */
package com.luciad.util;

/**
 * Two values kept together.
 */
public class Pair<K, V> {

  private final K key;
  private final V value;

  public Pair(K aKey, V aValue) {
    key = aKey;
    value = aValue;
  }

  public K getKey() {
    return key;
  }

  public V getValue() {
    return value;
  }
}
