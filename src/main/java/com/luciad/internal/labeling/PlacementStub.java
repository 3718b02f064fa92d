package com.luciad.internal.labeling;

/**
 * Empty placeholder class in the label placement package.
 */
public class PlacementStub {}
