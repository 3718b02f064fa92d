package com.luciad.radar.style;

import com.luciad.model.ILcdModelReference;
import com.luciad.view.c.a.K;

import java.lang.ref.WeakReference;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds radar state.
 */
class RadarFrameState {

  /**
   * Compared with == in matchesReference, so any change in range counts as a mismatch.
   */
  private double range;

  private List<List<com.luciad.internal.r.b.e>> cellLists;

  private List<List<FloatBuffer>> cellBuffers;

  private com.luciad.view.lightspeed.j.e.e geometry;

  private ILcdModelReference modelReference;

  private double timeOrigin;

  // Keep a reference to the last token, compared in matchesReference.
  private WeakReference<Object> sourceRef;

  private final List<com.luciad.internal.r.b.e> pendingCells = new ArrayList<>();

  RadarFrameState(ILcdModelReference modelReference, com.luciad.internal.r.b.a radarBuffer,
                  com.luciad.view.lightspeed.j.e.e geometry, double timeOrigin, boolean cellBased) {
    this.modelReference = modelReference;
    this.geometry = geometry;
    this.range = radarBuffer.getRange();
    this.cellLists = new ArrayList<>();
    this.cellBuffers = new ArrayList<>();
    this.timeOrigin = timeOrigin;

    // Held weakly, so a collected token makes matchesReference false.
    sourceRef = new WeakReference<>(radarBuffer.dgO());
    if (cellBased) {
      // Only cell-based passes collect cells from the buffer.
      radarBuffer.k(this::addPendingCell);
    }
  }

  /**
   * Collects a cell reported by the buffer.
   */
  private void addPendingCell(com.luciad.internal.r.b.e cell) {
    pendingCells.add(cell);
  }

  /**
   * Each cell is handed out once; the list is emptied after copying.
   */
  public List<com.luciad.internal.r.b.e> drainCells() {
    ArrayList<com.luciad.internal.r.b.e> copy = new ArrayList<>(pendingCells);
    pendingCells.clear();
    return copy;
  }

  /**
   * Synchronized because updateGeometry runs from a queued render task.
   */
  synchronized com.luciad.view.lightspeed.j.e.e getGeometry() {
    return geometry;
  }

  synchronized void updateGeometry(ILcdModelReference referenceMapping, com.luciad.view.lightspeed.j.e.e geom) {
    this.geometry = geom;
    this.modelReference = referenceMapping;
  }

  public boolean matchesReference(ILcdModelReference modelReference, com.luciad.internal.r.b.a radarBuffer) {
    Object source = sourceRef.get();
    return com.luciad.internal.reference.format.c.ad(modelReference, this.modelReference) &&
           radarBuffer.getRange() == this.range &&
           source != null && radarBuffer.dgO() == source;
  }

  void updateRange(com.luciad.internal.r.b.a radarBuffer) {
    this.range = radarBuffer.getRange();
  }

  public double getRange() {
    return range;
  }

  @SuppressWarnings("ReturnOfCollectionOrArrayField")
  List<List<com.luciad.internal.r.b.e>> getCells() {
    return cellLists;
  }

  @SuppressWarnings("ReturnOfCollectionOrArrayField")
  List<List<FloatBuffer>> getCellBuffers() {
    return cellBuffers;
  }

  void fillBuffers(com.luciad.internal.r.b.a object, BlipStyle blipStyle) {
    for (int bufferIndex = 0; bufferIndex < object.elF().size(); bufferIndex++) {
      List<com.luciad.internal.r.b.e> cellList = (List<com.luciad.internal.r.b.e>) object.elF().get(bufferIndex);
      // Grow the lists
      if (cellLists.size() - 1 < bufferIndex) {
        cellLists.add(new ArrayList<>());
      }
      if (cellBuffers.size() - 1 < bufferIndex) {
        cellBuffers.add(new ArrayList<>());
      }

      List<com.luciad.internal.r.b.e> consolidationList = cellLists.get(bufferIndex);
      List<FloatBuffer> renderList = cellBuffers.get(bufferIndex);

      for (int i = 0; i < cellList.size(); i++) {
        com.luciad.internal.r.b.e cell = cellList.get(i);
        // Null cells and the same instance already stored at this slot are skipped, so unchanged
        // cells are not rewritten.
        if (cell == null || (consolidationList.size() - 1 >= i && consolidationList.get(i) == cell)) {
          continue;
        }

        // Allocate the buffer, or grow it if it is too small
        K floatBuffers = com.luciad.view.c.a.a.gHT().fmT();
        if (renderList.size() - 1 < i || renderList.get(i) == null) {
          ListUtil.setPadded(i, floatBuffers.afY(cell.elQ() * 2), renderList);
        } else if (renderList.get(i).capacity() < cell.elS().size() * 2) {
          // The larger buffer keeps the old contents at its front.
          FloatBuffer oldFloatBuffer = renderList.get(i);
          renderList.set(i, floatBuffers.afY(cell.elS().size() * 2));
          renderList.get(i).put(oldFloatBuffer);
          renderList.get(i).rewind();
        }
        FloatBuffer fbo = renderList.get(i);
        // Seconds since timeOrigin; for example, a stamp 500 ms after the origin gives 0.5.
        float minTime = (float) ((cell.getTimeStamp() - this.timeOrigin) * 1.0e-3);
        for (int s = 0; s < cell.elS().size(); ++s) {
          // The level is normalised by 2^elR(); for example, 128 with elR() of 8 gives 0.5.
          float level = (float) ((float) cell.Pg(s) / (1L << cell.elR()));
          if (level > blipStyle.getFadeTime()) {
            // Write only entries that have a level above the threshold.
            fbo.put(s * 2, minTime);
            fbo.put((s * 2) + 1, level);
          } else if ((s*2) < fbo.limit()) {
            // Mark entries below the threshold by negating their time
            fbo.put(s * 2, -Math.abs(fbo.get(s*2)));
          }
        }
        // The position is reset to 0 for the reader, which matters after a grown buffer was filled
        // by a relative put.
        fbo.rewind();

        // Recorded so the same cell instance is skipped on the next fill.
        ListUtil.setPadded(i, cell, consolidationList);
      }
    }
  }
}
