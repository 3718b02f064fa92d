package com.luciad.shape;

/**
 * A point shape.
 */
public interface Point extends ReadablePoint {
}
