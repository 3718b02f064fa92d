/*
 * Fields for one upload of part of a sweep into one tile row, filled and read by
 * RadarTileGrid.uploadTiles.
 */
package com.luciad.radar.style;

import com.luciad.internal.rendering.radarvideo.RadarVideoSweep;

import java.nio.FloatBuffer;

class TileCellSpan {

  int tileColumn;
  int tileRow;
  FloatBuffer cellValues;
  int valueOffset;
  int valueCount;
  int texOffsetX;
  int texOffsetY;
  RadarVideoSweep cell;
  int cellPixels;
}
