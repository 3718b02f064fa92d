/*
 * Holds one radar record: an azimuth span, a record number and id, a range resolution and scale, a
 * timestamp and its samples in a growable int buffer. Every field is fixed at construction except
 * the sample buffer. takeBuffer hands that buffer out once and clears the field, after which
 * getSamples throws.
 */
package com.luciad.internal.rendering.radarvideo;

import com.luciad.util.array.GrowableIntArray;
import com.luciad.util.array.IntArray;

public class RadarVideoSweep {
  private final double startAzimuth;
  private final double endAzimuth;
  private final double resolution;
  private final int sampleCount;
  private final int sampleOffset;
  private final int recordNumber;
  private GrowableIntArray samples;
  private final long timeStamp;
  private final int recordId;
  private final int rangeScale;

  public RadarVideoSweep(int recordId,
                         double startAzimuth,
                         double endAzimuth,
                         int recordNumber,
                         double resolution,
                         int sampleCount,
                         int sampleOffset,
                         GrowableIntArray samples,
                         long timeStamp,
                         int aRangeScale) {
    this.recordId = recordId;
    this.startAzimuth = startAzimuth;
    this.endAzimuth = endAzimuth;
    this.resolution = resolution;
    this.sampleCount = sampleCount;
    this.sampleOffset = sampleOffset;
    this.recordNumber = recordNumber;
    this.samples = samples;
    this.timeStamp = timeStamp;
    rangeScale = aRangeScale;
  }

  public int getRecordId() {
    return recordId;
  }

  public double getResolution() {
    return resolution;
  }

  public double getStartAzimuth() {
    return startAzimuth;
  }

  public double getEndAzimuth() {
    return endAzimuth;
  }

  /**
   * Wraps across north: start 350 and end 10 give 0. For inputs in 0 up to 360 the result also
   * lies in 0 up to 360.
   */
  public double getCenterAzimuth() {
    double a1 = startAzimuth;
    double a2 = endAzimuth;
    if (a1 > a2) {
      a1 -= 360;
    }
    double centerAzimuth = (a1 + a2) / 2;
    if (centerAzimuth >= 360) {
      centerAzimuth -= 360;
    } else if (centerAzimuth < 0) {
      centerAzimuth += 360;
    }
    return centerAzimuth;
  }

  public int getSampleCount() {
    return sampleCount;
  }

  public int getSampleOffset() {
    return sampleOffset;
  }

  public IntArray getSamples() {
    if (samples == null) {
      throw new IllegalStateException("Accessing stale sweep data");
    }
    return samples;
  }

  public long readUnsignedSample(int i) {
    long unsignedInt = samples.get(i);
    // casting an unsigned int to a long => ensure to retain the unsigned semantics
    return unsignedInt & 0x00000000FFFFFFFFL;
  }

  public int getRecordNumber() {
    return recordNumber;
  }

  public double getRange() {
    // Example: resolution 10, scale 2, 100 samples and record number 4 give 10 / 2 * (200 + 4) =
    // 1020. The bracket is computed in int arithmetic before the multiply.
    return getResolution() / rangeScale * (sampleCount * rangeScale + getRecordNumber());
  }

  public long getTimeStamp() {
    return timeStamp;
  }

  /**
   * Hands over the buffer: after the call this sweep no longer refers to it, and a second call
   * throws.
   */
  public GrowableIntArray takeBuffer() {
    GrowableIntArray buffer = samples;
    if (buffer == null) {
      throw new IllegalStateException("Buffer already recycled");
    }
    samples = null;
    return buffer;
  }
}
