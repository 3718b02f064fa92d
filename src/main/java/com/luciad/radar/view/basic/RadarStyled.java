/*
 * Package-private interface with no members, so implementing it adds no methods.
 */
package com.luciad.radar.view.basic;

interface RadarStyled {
}
