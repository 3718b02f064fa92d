/*
 * Declares an empty package-private interface with no methods.
 */
package com.luciad.radar.style;

interface RadarTileLink {
}
