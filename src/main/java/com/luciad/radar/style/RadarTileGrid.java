/*
 * Splits a radar texture of cellTextureSize × cellTextureCount texels into a grid of RadarTile
 * textures no wider or taller than k, and keeps them in sync with the per-row sweeps of a
 * RadarFrameState. update compares each row's sweeps by identity with those recorded in
 * previousCells, queues the changed ones per row in uploadQueues and collects the changed rows.
 * uploadTiles cuts each queued sweep into TileCellSpan pieces per tile, sorts them by tile so each
 * tile is bound once per run, widens values to several texels where needed and uploads them with
 * glTexSubImage2D. tileTransforms maps full-texture coordinates into each tile's own 0 to 1 range.
 */
package com.luciad.radar.style;

import com.luciad.internal.rendering.radarvideo.RadarVideoBuffer;
import com.luciad.internal.rendering.radarvideo.RadarVideoSweep;
import com.luciad.util.Pair;
import com.luciad.view.graphics.gl.GL;
import com.luciad.view.graphics.gl.GLDrawable;
import com.luciad.view.graphics.gl.GLResources;
import com.luciad.view.lightspeed.gl.resource.texture.Texture;

import java.lang.ref.WeakReference;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

class RadarTileGrid extends RadarBaseState {

  private static final int GL_TEXTURE_2D = 3553;
  private static final int GL_RG = 33319;
  private static final int GL_FLOAT = 5126;

  /**
   * Maximum tile edge in texels; it also turns texture rows and pixel positions into tile indices.
   */
  private final int tileSize;

  /**
   * The constructor raises both counts until size / count ≤ k: a width of 5000 with k 2048 gives
   * 2500 for 2 columns and about 1667 for 3, so 3 columns.
   */
  private int tileRows = 1;
  private int tileColumns = 1;
  private int textureWidth;
  private int textureHeight;

  /**
   * One list per texture row holding the sweeps last queued for upload, compared by object
   * identity.
   */
  private List<List<RadarVideoSweep>> previousCells;
  /**
   * Padding buffer that uploadTiles replaces with a larger one whenever a span needs more floats
   * than it holds.
   */
  private FloatBuffer scratchBuffer = GLResources.getInstance().getBufferFactory().createFloatBuffer(1000);

  // Indexed [row][column], geometry-sized
  private RadarTile[][] tiles;
  private float[][][] tileTransforms;

  /**
   * Held weakly so the grid does not keep its owner alive; isInView fails once the owner is
   * collected.
   */
  private WeakReference<Object> owner;
  // Indexed by cell index
  private TreeMap<Integer, List<Pair<RadarVideoSweep, FloatBuffer>>> uploadQueues;

  RadarTileGrid(Object owner, int cellTextureCount, int cellTextureSize, final int k) {
    super("Tiled radar texture");
    this.tileSize = k;

    this.owner = new WeakReference<>(owner);
    this.textureWidth = cellTextureSize;
    this.textureHeight = cellTextureCount;
    while ((double) textureWidth / tileColumns > k) {
      tileColumns++;
    }

    while ((double) textureHeight / tileRows > k) {
      tileRows++;
    }

    previousCells = new ArrayList<>();
    for (int ii = 0; ii < cellTextureCount; ii++) {
      previousCells.add(new ArrayList<>());
    }

    createTiles(tileColumns, tileRows, textureWidth, textureHeight, k);

    // Every row gets an empty queue up front, and TreeMap iteration visits the rows in ascending
    // order.
    this.uploadQueues = new TreeMap<>(Integer::compareTo);
    for (int ii = 0; ii < textureHeight; ii++) {
      uploadQueues.put(ii, new ArrayList<>());
    }
  }

  /**
   * All tiles but the last row and column are min(k, size) texels; the last take the remainder, so
   * 5000 wide at k 2048 gives 2048, 2048 and 904, and no tile is smaller than 1.
   */
  private void createTiles(int columns, int rows, int sizeX, int sizeY, int k) {
    tiles = new RadarTile[rows][columns];
    tileTransforms = new float[rows][columns][];

    int kx = Math.min(k, sizeX);
    int ky = Math.min(k, sizeY);
    for (int row = 0; row < rows; row++) {
      int ty = ky;
      if (row == rows - 1) {
        ty = sizeY - ky * (rows - 1);
      }
      for (int column = 0; column < columns; column++) {
        int tx = kx;
        if (column == columns - 1) {
          tx = sizeX - kx * (columns - 1);
        }

        tx = Math.max(1, tx);
        ty = Math.max(1, ty);

        tiles[row][column] = new RadarTile(tx, ty);
        tileTransforms[row][column] = tileTransform(row, column, sizeX, sizeY, tx, ty, k);
      }
    }
  }

  /**
   * Scales by full size / tile size and shifts by the tile's start, with the translation in the
   * last row of the array; for a 5000-wide texture, column 1 starts at 0.4096, which maps to 0,
   * and its end at 0.8192 maps to 1.
   */
  private float[] tileTransform(int row, int column, int sx, int sy, int tx, int ty, int k) {

    float scaleX = sx / (float) tx;
    float scaleY = sy / (float) ty;

    float translateX = scaleX * (column * ((float) Math.min(sx, k) / sx));
    float translateY = scaleY * (row * ((float) Math.min(sy, k) / sy));

    return new float[]{
            scaleX, 0, 0,
            0, scaleY, 0,
            -translateX, -translateY, 1};
  }

  Texture getTile(int row, int column) {
    return tiles[row][column];
  }

  float[] getTileTransform(int row, int column) {
    return tileTransforms[row][column];
  }

  int getRowCount() {
    return this.tileRows;
  }

  int getColumnCount() {
    return this.tileColumns;
  }

  /**
   * Sums the tiles, each charging 8 bytes per texel for its two floats.
   */
  public long getBytes() {
    long result = 0;
    for (int ii = 0; ii < getRowCount(); ii++) {
      for (int jj = 0; jj < getColumnCount(); jj++) {
        result += tiles[ii][jj].getBytes();
      }
    }
    return result;
  }

  void update(GLDrawable renderContext, RadarFrameState frameState) {
    // Range covered by one texel, e.g. a range of 60000 over 1000 texels gives 60.
    double radialScale = frameState.getRange() / textureWidth;

    // Determine which rows of the texture grid need to be re-uploaded, based on the cell mapping.
    final Set<Integer> refreshRows = new TreeSet<>(Integer::compare);
    for (Integer ii : uploadQueues.keySet()) {
      // Use the cells of this index or, if those are empty, of up to two indices below it.
      int index = ii;
      List<RadarVideoSweep> cellMap = null;
      List<FloatBuffer> bufferMap = null;
      List<RadarVideoSweep> previousCellMap = null;
      // Tries rows ii, ii-1 and ii-2, wrapping negatives to the top, so row 0 tries 0,
      // textureHeight-1 and textureHeight-2; if all are empty, the last lookup is kept.
      for (; index > ii - 3; index--) {
        int row = index < 0 ? index + textureHeight : index;
        cellMap = frameState.getCells().get(row);
        bufferMap = frameState.getCellBuffers().get(row);
        previousCellMap = previousCells.get(ii);
        if (cellMap != null && !cellMap.isEmpty()) {
          break;
        }
      }

      if (cellMap != null) {
        List<Pair<RadarVideoSweep, FloatBuffer>> pendingCells = uploadQueues.get(ii);
        // Cleared so a row only carries what changed in this frame; rows whose cells are null keep
        // their old queue but are not refreshed.
        pendingCells.clear();

        for (int jj = 0; jj < cellMap.size(); jj++) {
          // Null cells are skipped.
          RadarVideoSweep cell = cellMap.get(jj);
          if (cell == null) {
            continue;
          }

          // Upload when the cell is new or differs from the one uploaded before.
          if (previousCellMap.size() - 1 < jj || cell != previousCellMap.get(jj)) {
            // Add update blocks.
            final FloatBuffer buffer = bufferMap.get(jj);
            pendingCells.add(new Pair<>(cell, buffer));

            // Update the retained upload state.
            RadarVideoRenderer.setPadded(jj, cell, previousCellMap);
            refreshRows.add(ii);
          }
        }
      }
    }

    uploadTiles(renderContext, refreshRows, radialScale);
  }

  private void uploadTiles(GLDrawable renderContext, Set<Integer> refreshRows, double radialScale) {
    GL gl = renderContext.getGL();
    List<TileCellSpan> subImages = new ArrayList<>(refreshRows.size());
    for (Integer row : refreshRows) {
      // With k 2048, row 2100 lies in tile row 1 at offset 52.
      int tileY = row / tileSize;
      List<Pair<RadarVideoSweep, FloatBuffer>> spans = uploadQueues.get(row);
      for (int ii = 0; ii < spans.size(); ii++) {
        Pair<RadarVideoSweep, FloatBuffer> row2Cell = spans.get(ii);
        RadarVideoSweep cell = row2Cell.getKey();
        // With resolution 30 and radialScale 15, each value covers 2 texels; record 1000 with 500
        // samples spans texels 2000 to 2999, which touches tiles 0 and 1.
        final int radialPixelCount = (int) Math.round(cell.getResolution() / radialScale);
        final int firstTileX = (radialPixelCount * cell.getRecordNumber()) / tileSize;
        final int lastTileX = (radialPixelCount * cell.getRecordNumber() + (cell.getSampleCount() * radialPixelCount) - 1) / tileSize;
        int valueOffset = 0;
        for (int x = firstTileX; x <= lastTileX; x++) {
          TileCellSpan span = new TileCellSpan();
          span.tileColumn = x;
          span.cellPixels = radialPixelCount;
          span.tileRow = tileY;
          span.cellValues = row2Cell.getValue();
          span.texOffsetY = row - span.tileRow * tileSize;
          // That example starts at texel 2000 in tile 0 and at texel 0 in tile 1.
          span.texOffsetX = Integer.max(0, (radialPixelCount * cell.getRecordNumber()) - x * tileSize);
          span.valueOffset = valueOffset;
          // In the example, tile 0 gets min(2048, 500, 48 / 2) = 24 values and tile 1 gets the
          // remaining 476.
          span.valueCount = Math.min(tileSize, Math.min(cell.getSampleCount() - valueOffset, (tileSize - span.texOffsetX) / radialPixelCount));
          valueOffset += span.valueCount;
          span.cell = cell;
          subImages.add(span);
        }
      }
    }
    // Sorting by column and then row puts all spans of one tile next to each other, so the loop
    // below binds each tile once per run.
    subImages.sort((o1, o2) -> {
      int compare = Integer.compare(o1.tileColumn, o2.tileColumn);
      if (compare != 0) {
        return compare;
      }

      return Integer.compare(o1.tileRow, o2.tileRow);
    });

    int currentTileX = -1;
    int currentTileY = -1;
    Texture currentTile = null;
    for (int ii = 0; ii < subImages.size(); ii++) {
      TileCellSpan subImage = subImages.get(ii);
      if (subImage.tileColumn != currentTileX || subImage.tileRow != currentTileY) {
        if (currentTile != null) {
          currentTile.unbind(renderContext);
        }

        currentTileX = subImage.tileColumn;
        currentTileY = subImage.tileRow;
        currentTile = getTile(currentTileY, currentTileX);
        currentTile.bind(renderContext);
      }

      FloatBuffer targetFloatData = subImage.cellValues;
      // Each value is an amplitude and timestamp pair, so value n starts at float 2n; this
      // position is what the upload reads when no padding is done.
      targetFloatData.position(subImage.valueOffset * 2);
      // Each pair is repeated cellPixels times, so 24 values at 2 texels each become 48 texels, or
      // 96 floats.
      if (subImage.cellPixels > 1) {
        if (scratchBuffer.capacity() < subImage.valueCount * 2 * subImage.cellPixels) {
          scratchBuffer = GLResources.getInstance().getBufferFactory().createFloatBuffer(subImage.valueCount * 2 * subImage.cellPixels);
        }

        scratchBuffer.rewind();
        // Need to fill with padded values.
        for (int jj = subImage.valueOffset * 2; jj < (subImage.valueOffset + subImage.valueCount) * 2; jj += 2) {
          // Upload two floats: the amplitude and the timestamp
          float left = targetFloatData.get(jj);
          float right = targetFloatData.get(jj + 1);
          for (int kk = 0; kk < subImage.cellPixels; kk++) {
            scratchBuffer.put(left);
            scratchBuffer.put(right);
          }
        }
        scratchBuffer.rewind();
        targetFloatData = scratchBuffer;
      }
      // Writes one texel row, valueCount * cellPixels wide, at the span's offsets in the bound
      // tile.
      gl.glTexSubImage2D(GL_TEXTURE_2D, 0, subImage.texOffsetX, subImage.texOffsetY, subImage.valueCount * subImage.cellPixels, 1, GL_RG, GL_FLOAT, targetFloatData);
    }
    if (currentTile != null) {
      currentTile.unbind(renderContext);
    }

  }

  @Override
  protected boolean isInView(RadarVideoBuffer radarBuffer) {
    // Requires matching width and row count and an owner that is still alive and is the same
    // object as the buffer's token.
    Object currentOwner = owner.get();
    return textureWidth == radarBuffer.getBinCount() && textureHeight == radarBuffer.getBins().size()
            && currentOwner != null && currentOwner == radarBuffer.getToken();
  }

  int getWidth() {
    return textureWidth;
  }

  int getHeight() {
    return textureHeight;
  }

}
