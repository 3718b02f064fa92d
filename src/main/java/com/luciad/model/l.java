package com.luciad.model;

/**
 * A model whose elements can be reached by index.
 */
public interface l {
}
