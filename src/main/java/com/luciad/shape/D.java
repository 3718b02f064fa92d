package com.luciad.shape;

/**
 * A point in model coordinates.
 */
public interface D extends Point {
}
