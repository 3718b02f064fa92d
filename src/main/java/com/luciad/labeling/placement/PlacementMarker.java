/*
 * Declares an empty package-private interface that carries no methods or constants.
 */
package com.luciad.labeling.placement;

interface PlacementMarker {
}
