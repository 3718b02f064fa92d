package com.luciad.model;

/**
 * Describes the content of a model.
 */
public class aa {
}
