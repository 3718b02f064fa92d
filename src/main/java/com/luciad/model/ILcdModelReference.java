package com.luciad.model;

/**
 * The reference (coordinate system) the elements of a model are expressed in.
 */
public interface ILcdModelReference {
}
