/*
 * Tests RadarVideoSweep's centre azimuth across north, its range, unsigned sample reads and the
 * one-time hand-out of its sample buffer.
 */
package com.luciad.internal.rendering.radarvideo;

import com.luciad.util.array.GrowableIntArray;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

class RadarVideoSweepTest {

  private static RadarVideoSweep sweep(double aStartAzimuth, double aEndAzimuth, int... aSamples) {
    GrowableIntArray samples = new GrowableIntArray();
    samples.append(aSamples, 0, aSamples.length);
    return new RadarVideoSweep(1, aStartAzimuth, aEndAzimuth, 8, 2.0, 100, 8, samples, 0, 4);
  }

  @Test
  void centreWrapsPastNorthAndRangeStartsAtTheFirstCell() {
    // Wrapping past 360 is taken into account: 350 to 10 spans 20 degrees centred on 0, and 340 to
    // 10 centres on 355.
    assertEquals(0.0, sweep(350, 10).getCenterAzimuth());
    assertEquals(355.0, sweep(340, 10).getCenterAzimuth());
    assertEquals(20.0, sweep(10, 30).getCenterAzimuth());
    // 2 / 4 * (100 * 4 + 8)
    assertEquals(204.0, sweep(10, 30).getRange());
  }

  @Test
  void samplesReadUnsigned() {
    RadarVideoSweep sweep = sweep(0, 1, 7, -1);
    assertEquals(7L, sweep.readUnsignedSample(0));
    // The int -1 has all 32 bits set and reads back as 2^32 - 1.
    assertEquals(4294967295L, sweep.readUnsignedSample(1));
  }

  @Test
  void takeBufferLeavesTheSweepWithoutSamples() {
    RadarVideoSweep sweep = sweep(0, 1, 7, 9);
    GrowableIntArray samples = (GrowableIntArray) sweep.getSamples();

    // takeBuffer gives away the very array, after which the sweep refuses both calls.
    assertSame(samples, sweep.takeBuffer());
    assertThrows(IllegalStateException.class, sweep::getSamples);
    assertThrows(IllegalStateException.class, sweep::takeBuffer);
  }
}
