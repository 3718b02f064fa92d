/*
 * Declares an empty package-private interface with no methods.
 */
package com.luciad.labeling;

interface LabelPlacementHook {
}
