package com.luciad.util;

/**
 * Thrown when a computation cannot produce a result.
 */
public class ComputationException extends Exception {
}
