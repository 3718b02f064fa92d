/*
 * Caches per-blip rendering state: range, model reference, source token, geometry, and, per bin,
 * the last cells written alongside float buffers of time and level pairs. fillBuffers copies only
 * new or replaced cells into those buffers. In cell-based mode a listener on the buffer queues
 * reported cells until drainCells takes them. Geometry is read and replaced through synchronized
 * methods because a separate task can rebuild it.
 */
package com.luciad.radar.style;

import com.luciad.internal.rendering.radarvideo.RadarVideoBuffer;
import com.luciad.internal.rendering.radarvideo.RadarVideoSweep;
import com.luciad.model.ILcdModelReference;
import com.luciad.view.c.a.K;
import com.luciad.view.graphics.gl.GLResources;

import java.lang.ref.WeakReference;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds radar state.
 */
class RadarFrameState {

  private double range;

  /**
   * Indexed by bin, then by cell position; each inner list stays parallel to the matching list in
   * cellBuffers.
   */
  private List<List<RadarVideoSweep>> cellLists;

  private List<List<FloatBuffer>> cellBuffers;

  private com.luciad.view.lightspeed.j.e.e geometry;

  private ILcdModelReference modelReference;

  /**
   * Subtracted from cell timestamps before they are scaled by 1e-3 in fillBuffers.
   */
  private double timeOrigin;

  // Keep a reference to the last token, compared in matchesReference.
  private WeakReference<Object> sourceRef;

  private final List<RadarVideoSweep> pendingCells = new ArrayList<>();

  RadarFrameState(ILcdModelReference modelReference, RadarVideoBuffer radarBuffer,
                  com.luciad.view.lightspeed.j.e.e geometry, double timeOrigin, boolean cellBased) {
    this.modelReference = modelReference;
    this.geometry = geometry;
    this.range = radarBuffer.getRange();
    this.cellLists = new ArrayList<>();
    this.cellBuffers = new ArrayList<>();
    this.timeOrigin = timeOrigin;

    sourceRef = new WeakReference<>(radarBuffer.getToken());
    if (cellBased) {
      radarBuffer.addListener(this::addPendingCell);
    }
  }

  /**
   * Collects a cell reported by the buffer.
   */
  private void addPendingCell(RadarVideoSweep cell) {
    pendingCells.add(cell);
  }

  /**
   * Returns a snapshot of the queued cells and empties the queue, so each queued cell is handed
   * out once.
   */
  public List<RadarVideoSweep> drainCells() {
    ArrayList<RadarVideoSweep> copy = new ArrayList<>(pendingCells);
    pendingCells.clear();
    return copy;
  }

  synchronized com.luciad.view.lightspeed.j.e.e getGeometry() {
    return geometry;
  }

  synchronized void updateGeometry(ILcdModelReference referenceMapping, com.luciad.view.lightspeed.j.e.e geom) {
    this.geometry = geom;
    this.modelReference = referenceMapping;
  }

  public boolean matchesReference(ILcdModelReference modelReference, RadarVideoBuffer radarBuffer) {
    Object source = sourceRef.get();
    // All three must hold: equal references, exactly equal range, and the identical token object;
    // once the token has been collected this never matches.
    return com.luciad.internal.reference.format.c.ad(modelReference, this.modelReference) &&
           radarBuffer.getRange() == this.range &&
           source != null && radarBuffer.getToken() == source;
  }

  void updateRange(RadarVideoBuffer radarBuffer) {
    this.range = radarBuffer.getRange();
  }

  public double getRange() {
    return range;
  }

  @SuppressWarnings("ReturnOfCollectionOrArrayField")
  List<List<RadarVideoSweep>> getCells() {
    return cellLists;
  }

  @SuppressWarnings("ReturnOfCollectionOrArrayField")
  List<List<FloatBuffer>> getCellBuffers() {
    return cellBuffers;
  }

  void fillBuffers(RadarVideoBuffer object, BlipStyle blipStyle) {
    for (int bufferIndex = 0; bufferIndex < object.getBins().size(); bufferIndex++) {
      List<RadarVideoSweep> cellList = object.getBins().get(bufferIndex);
      // Grow the lists
      if (cellLists.size() - 1 < bufferIndex) {
        cellLists.add(new ArrayList<>());
      }
      if (cellBuffers.size() - 1 < bufferIndex) {
        cellBuffers.add(new ArrayList<>());
      }

      List<RadarVideoSweep> consolidationList = cellLists.get(bufferIndex);
      List<FloatBuffer> renderList = cellBuffers.get(bufferIndex);

      for (int i = 0; i < cellList.size(); i++) {
        RadarVideoSweep cell = cellList.get(i);
        // Identity, not equality, decides: a cell already written at this position is skipped, so
        // only new or replaced cells are copied.
        if (cell == null || (consolidationList.size() - 1 >= i && consolidationList.get(i) == cell)) {
          continue;
        }

        // Allocate the buffer, or grow it if it is too small
        K floatBuffers = GLResources.getInstance().getBufferFactory();
        if (renderList.size() - 1 < i || renderList.get(i) == null) {
          // A new buffer holds two floats per sample, time then level.
          RadarVideoRenderer.setPadded(i, floatBuffers.createFloatBuffer(cell.getSampleCount() * 2), renderList);
        } else if (renderList.get(i).capacity() < cell.getSamples().size() * 2) {
          FloatBuffer oldFloatBuffer = renderList.get(i);
          renderList.set(i, floatBuffers.createFloatBuffer(cell.getSamples().size() * 2));
          // The old contents are copied into the larger buffer before it is rewound, so earlier
          // entries survive the growth.
          renderList.get(i).put(oldFloatBuffer);
          renderList.get(i).rewind();
        }
        FloatBuffer buffer = renderList.get(i);
        // For example, a timestamp 2500 above timeOrigin gives 2.5.
        float minTime = (float) ((cell.getTimeStamp() - this.timeOrigin) * 1.0e-3);
        for (int s = 0; s < cell.getSamples().size(); ++s) {
          // The level is normalised by 2^getSampleOffset(); for example, 128 with getSampleOffset()
          // of 8 gives 0.5.
          float level = (float) cell.readUnsignedSample(s) / (1L << cell.getSampleOffset());
          // For example, with a fade time of 0.25, a level of 0.5 is written and a level of 0.2 is
          // not.
          if (level > blipStyle.getFadeTime()) {
            // Write only entries that have a level above the threshold.
            buffer.put(s * 2, minTime);
            buffer.put((s * 2) + 1, level);
          } else if ((s*2) < buffer.limit()) {
            // Mark entries below the threshold by negating their time
            buffer.put(s * 2, -Math.abs(buffer.get(s*2)));
          }
        }
        buffer.rewind();

        // Recording the cell last makes the identity check skip it on the next call until the bin
        // holds a different object.
        RadarVideoRenderer.setPadded(i, cell, consolidationList);
      }
    }
  }
}
