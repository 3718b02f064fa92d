/*
 * Tests RadarTileGrid, which lays a radar buffer's bins and range cells over texture tiles and
 * uploads only the spans that changed. Each test fills a buffer with the support helpers and
 * passes it to a RadarFrameState through fillBuffers. It then builds a grid from the buffer's
 * token, its bin count and a tile size, and calls update. The recorded texture uploads, tagged
 * with the texture bound at the time, show which tile, offset and width each bin's row reached,
 * and the texel values that were sent.
 */
package com.luciad.radar.style;

import com.luciad.internal.rendering.radarvideo.RadarVideoBuffer;
import com.luciad.view.graphics.gl.GL;
import com.luciad.view.graphics.gl.GLDrawable;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class RadarTileGridTest {

  /**
   * Tile id, x and y offset and width of each upload.
   */
  private static List<List<Object>> targets(List<Object[]> aUploads) {
    return aUploads.stream().map(upload -> Arrays.asList(upload[0], upload[3], upload[4], upload[5]))
                   .collect(Collectors.toList());
  }

  private static List<Object> target(RadarTileGrid aGrid, int aRow, int aColumn, int aX, int aY, int aWidth) {
    // Uploads are tagged with the bound texture, so the expected target uses the tile's id.
    return Arrays.asList(aGrid.getTile(aRow, aColumn).getId(), aX, aY, aWidth);
  }

  @Test
  void uploadsEachChangedSweepSpanToItsTiles() {
    // Four bins of sweeps covering range cells 2 to 5 of 6, in tiles of at most 3 x 3 texels.
    RadarVideoBuffer buffer = RadarTestSupport.buffer();
    // Record 2 with four samples of resolution 1 covers range cells 2 to 5, six cells in all.
    RadarTestSupport.addTurn(buffer, 1000, 2, 1, new int[]{1, 2, 3, 4});
    RadarTestSupport.addTurn(buffer, 1500, 2, 1, new int[]{1, 2, 3, 4});
    RadarFrameState frameState = new RadarFrameState(null, buffer, null, 1000, false);
    // fillBuffers is called again after each new sweep below, before the next update.
    frameState.fillBuffers(buffer, BlipStyle.builder().buildStyle());
    RadarTileGrid grid = new RadarTileGrid(buffer.getToken(), 4, buffer.getBinCount(), 3);
    GLDrawable drawable = RadarTestSupport.drawable();
    GL gl = drawable.getGL();

    assertTrue(grid.isInView(buffer));
    // Six range cells in tiles of 3 make 2 columns; four bins in tiles of 3 make 2 rows, holding
    // bins 0 to 2 and bin 3.
    assertEquals(2, grid.getRowCount());
    assertEquals(2, grid.getColumnCount());
    assertArrayEquals(new float[]{2, 0, 0, 0, 4, 0, -1, -3, 1}, grid.getTileTransform(1, 1));

    grid.update(drawable, frameState);

    List<Object[]> uploads = RadarTestSupport.uploads(gl);
    // Bins 0 to 2 land in rows 0 to 2 of the row-0 tiles and bin 3 in row 0 of the row-1 tiles;
    // cell 2 goes to x 2 with width 1 in column 0, and cells 3 to 5 go to x 0 with width 3 in
    // column 1.
    assertEquals(List.of(target(grid, 0, 0, 2, 0, 1), target(grid, 0, 0, 2, 1, 1), target(grid, 0, 0, 2, 2, 1),
                         target(grid, 1, 0, 2, 0, 1),
                         target(grid, 0, 1, 0, 0, 3), target(grid, 0, 1, 0, 1, 3), target(grid, 0, 1, 0, 2, 3),
                         target(grid, 1, 1, 0, 0, 3)),
                 targets(uploads));
    assertEquals(List.of(3553, 0, 33319, 5126), Arrays.asList(uploads.get(0)[1], uploads.get(0)[2], uploads.get(0)[7],
                                                              uploads.get(0)[8]));
    // Each texel is a pair whose second value is the sample over 256; the first value grows with
    // the sweep's time stamp, 0.5 for the turn at 1500.
    assertArrayEquals(new float[]{0.5f, 1 / 256f}, Arrays.copyOf((float[]) uploads.get(0)[9], 2));
    // Tile (0, 1) receives cells 3 to 5, which hold samples 2, 3 and 4.
    assertArrayEquals(new float[]{0.5f, 2 / 256f, 0.5f, 3 / 256f, 0.5f, 4 / 256f},
                      Arrays.copyOf((float[]) uploads.get(4)[9], 6));

    // Nothing changed: nothing is uploaded. A new sweep in bin 3 uploads that row only.
    grid.update(drawable, frameState);
    assertEquals(8, RadarTestSupport.uploads(gl).size());

    buffer.addSweep(-1, 2000, 270, 360, 2, 1, 8, new int[]{5, 6, 7, 8}, 4, 1);
    frameState.fillBuffers(buffer, BlipStyle.builder().buildStyle());
    grid.update(drawable, frameState);
    uploads = RadarTestSupport.uploads(gl);
    assertEquals(List.of(target(grid, 1, 0, 2, 0, 1), target(grid, 1, 1, 0, 0, 3)), targets(uploads.subList(8, 10)));
    // The sweep at time 2000 carries 1 as the first value of its texels, against 0.5 for the turn
    // at 1500.
    assertArrayEquals(new float[]{1, 5 / 256f}, Arrays.copyOf((float[]) uploads.get(8)[9], 2));

    // Five samples from cell 2 reach cell 6, past the six cells the grid was built for.
    buffer.addSweep(-1, 2500, 270, 360, 2, 1, 8, new int[]{5, 6, 7, 8, 9}, 5, 1);
    assertFalse(grid.isInView(buffer), "a grid no longer fits a buffer whose range grew");
  }

  @Test
  void aSweepOfTwiceTheFinestCellSizeFillsTwoTexelsASample() {
    // Range 8 in cells of 1 (bin 1); the sweep of bin 0 has cells of 2, in tiles of 4 texels.
    RadarVideoBuffer buffer = RadarTestSupport.buffer();
    // The first four sweeps set up the bins, and the two that follow replace bins 1 and 0.
    RadarTestSupport.addTurn(buffer, 1000, 0, 1, new int[8]);
    buffer.addSweep(-1, 1000, 90, 180, 0, 1, 8, new int[8], 8, 1);
    // Bin 0's sweep has cells of 2, so its four samples cover range 8, and each sample fills two
    // texels of the finest cell size, 1.
    buffer.addSweep(-1, 1000, 0, 90, 0, 2, 8, new int[]{1, 2, 3, 4}, 4, 1);
    RadarFrameState frameState = new RadarFrameState(null, buffer, null, 1000, false);
    frameState.fillBuffers(buffer, BlipStyle.builder().buildStyle());
    RadarTileGrid grid = new RadarTileGrid(buffer.getToken(), 4, buffer.getBinCount(), 4);
    GLDrawable drawable = RadarTestSupport.drawable();
    grid.update(drawable, frameState);

    // A y offset of 0 picks the uploads for bin 0, the first row of each tile.
    List<Object[]> row0 = RadarTestSupport.uploads(drawable.getGL()).stream().filter(upload -> upload[4].equals(0))
                                          .collect(Collectors.toList());
    assertEquals(List.of(target(grid, 0, 0, 0, 0, 4), target(grid, 0, 1, 0, 0, 4)), targets(row0));
    // Tile (0, 1) covers cells 4 to 7, so samples 3 and 4 appear twice each; the first value is 0
    // for time 1000.
    assertArrayEquals(new float[]{0, 3 / 256f, 0, 3 / 256f, 0, 4 / 256f, 0, 4 / 256f},
                      Arrays.copyOf((float[]) row0.get(1)[9], 8));
  }
}
