package com.luciad.model;

/**
 * A model that answers queries on the 2D bounds of its elements.
 */
public interface c {
}
