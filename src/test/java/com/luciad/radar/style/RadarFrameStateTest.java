/*
 * Tests a per-frame radar state built from a video buffer. It collects the sweeps reported per bin
 * and hands them out once through drainCells. It fills one float buffer per cell with time and
 * level pairs relative to its reference time, and rewrites only the cells whose sweeps changed. It
 * also reports whether it still matches a buffer; this holds until the buffer's range grows or the
 * buffer is reset.
 */
package com.luciad.radar.style;

import com.luciad.internal.rendering.radarvideo.RadarVideoBuffer;
import com.luciad.internal.rendering.radarvideo.RadarVideoSweep;
import org.junit.jupiter.api.Test;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class RadarFrameStateTest {

  /**
   * Copies every float up to capacity through a duplicate, so the buffer's own position is left as
   * is.
   */
  private static float[] values(FloatBuffer aBuffer) {
    float[] values = new float[aBuffer.capacity()];
    aBuffer.duplicate().rewind().get(values);
    return values;
  }

  @Test
  void fillsTimeAndLevelPairsPerBinAndDrainsReportedSweeps() {
    RadarVideoBuffer buffer = RadarTestSupport.buffer();
    RadarTestSupport.addTurn(buffer, 1000, 0, 1, new int[]{128, 16, 255, 0});
    // The state is built after the first turn at 1000, with the buffer's first time stamp as
    // reference; true makes it cell based.
    RadarFrameState frameState = new RadarFrameState(null, buffer, null, buffer.getFirstTimeStamp(), true);
    // A second turn at 1500 arrives after construction and is still collected.
    RadarTestSupport.addTurn(buffer, 1500, 0, 1, new int[]{128, 16, 255, 0});

    List<RadarVideoSweep> binned = new ArrayList<>();
    buffer.getBins().forEach(binned::addAll);
    // The first drain returns every binned sweep in bin order; the second returns nothing.
    assertEquals(binned, frameState.drainCells());
    assertTrue(frameState.drainCells().isEmpty());

    BlipStyle style = BlipStyle.builder().fadeTime(0.1).buildStyle();
    frameState.fillBuffers(buffer, style);
    // 0.5 s after the first sweep; levels are samples / 2^8, those up to the fade time get -time.
    float[] expected = {0.5f, 0.5f, -0f, 0, 0.5f, 255 / 256f, -0f, 0};
    for (int bin = 0; bin < 4; bin++) {
      assertEquals(List.of(buffer.getBins().get(bin).get(0)), frameState.getCells().get(bin));
      assertArrayEquals(expected, values(frameState.getCellBuffers().get(bin).get(0)));
    }

    // Bin 0 is unchanged and not rewritten; bin 2 gets a new sweep, bin 1 a longer one.
    frameState.getCellBuffers().get(0).get(0).put(1, 42);
    buffer.addSweep(-1, 2500, 180, 270, 0, 1, 8, new int[]{0, 200, 255, 0}, 4, 1);
    buffer.addSweep(-1, 2500, 90, 180, 0, 1, 8, new int[]{0, 0, 0, 0, 0, 128}, 6, 1);
    frameState.fillBuffers(buffer, style);

    assertEquals(42, frameState.getCellBuffers().get(0).get(0).get(1));
    // Bin 2 now pairs the new samples, so 200 gives 200/256 and 255 gives 255/256.
    assertArrayEquals(new float[]{-0.5f, 0.5f, 1.5f, 200 / 256f, 1.5f, 255 / 256f, -0f, 0},
                      values(frameState.getCellBuffers().get(2).get(0)));
    // Bin 1's buffer grows to six pairs, twelve floats, for the six-sample sweep.
    assertArrayEquals(new float[]{-0.5f, 0.5f, -0f, 0, -0.5f, 255 / 256f, -0f, 0, -0f, 0, 1.5f, 0.5f},
                      values(frameState.getCellBuffers().get(1).get(0)));
    // Only the two changed bins are drained.
    assertEquals(2, frameState.drainCells().size());
  }

  @Test
  void matchesTheBufferUntilItsRangeOrTokenChanges() {
    RadarVideoBuffer buffer = RadarTestSupport.buffer();
    RadarTestSupport.addTurn(buffer, 1000, 0, 1, new int[]{1, 2});
    // With false, the state is not cell based and uses the reference time 1000.
    RadarFrameState frameState = new RadarFrameState(null, buffer, null, 1000, false);
    assertTrue(frameState.matchesReference(null, buffer));

    buffer.addSweep(-1, 2000, 0, 90, 0, 1, 8, new int[]{1, 2, 3}, 3, 1);
    // A sweep at 2000 extends the buffer's range, so the state stops matching until updateRange.
    assertFalse(frameState.matchesReference(null, buffer));
    frameState.updateRange(buffer);
    assertTrue(frameState.matchesReference(null, buffer));
    assertTrue(frameState.drainCells().isEmpty(), "a frame state that is not cell based collects no sweeps");

    buffer.reset();
    buffer.addSweep(-1, 3000, 0, 90, 0, 1, 8, new int[]{1, 2, 3}, 3, 1);
    // After reset the state no longer matches, even once a new sweep has been added.
    assertFalse(frameState.matchesReference(null, buffer));
  }
}
