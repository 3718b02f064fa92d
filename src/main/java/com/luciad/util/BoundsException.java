package com.luciad.util;

/**
 * Thrown when the bounds of a shape or label cannot be computed.
 */
public class BoundsException extends Exception {
}
