/*
 * Empty package-private interface that declares no members or behavior.
 */
package com.luciad.radarvideo;

interface RadarVideoMarker {

}
