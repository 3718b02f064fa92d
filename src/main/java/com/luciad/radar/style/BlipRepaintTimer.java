package com.luciad.radar.style;

import com.luciad.internal.view.O;
import com.luciad.model.V;
import com.luciad.view.A;

import java.lang.ref.WeakReference;

/**
 * Looping animation that invalidates the layer after each model change until the repaint delay has passed,
 * after which it removes itself from the animation manager.
 */
class BlipRepaintTimer extends com.luciad.view.a.a implements com.luciad.model.u, com.luciad.util.z {
  /**
   * Weak references keep the timer from holding the layer or model alive.
   */
  private WeakReference<com.luciad.view.lightspeed.layer.b> layerRef;
  private WeakReference<com.luciad.model.Model> modelRef;

  /**
   * With -1 the elapsed time exceeds any delay, so the timer stops on its first tick unless the
   * model has changed.
   */
  private long lastModelChangeTime = -1;
  private long repaintDelay;

  BlipRepaintTimer(com.luciad.view.lightspeed.layer.b layer, com.luciad.model.Model model) {
    super(new A[]{});
    layerRef = new WeakReference<>(layer);
    modelRef = new WeakReference<>(model);
  }

  @Override
  protected void setTimeImpl(double v) {
    // Keep invalidating while the last model change is within the repaint delay
    if (System.currentTimeMillis() - lastModelChangeTime < repaintDelay) {
      com.luciad.view.lightspeed.layer.b lcdLayer = layerRef.get();
      if (lcdLayer != null) {
        lcdLayer.invalidate();
      }
    } else {
      // Removes itself, and modelChanged re-adds it on the next change.
      com.luciad.view.a.e.ghg().sS(this);
    }
  }

  void setRepaintDelay(long repaintDelay) {
    this.repaintDelay = repaintDelay;
  }

  @Override
  public boolean isLoop() {
    return true;
  }

  @Override
  public void modelChanged(V iLcdModelChangedEvent) {
    lastModelChangeTime = System.currentTimeMillis();
    // Restart the animation if it is not running.
    O.F(() -> {
      // Re-added only when absent, so bursts of changes never register it twice.
      if (com.luciad.view.a.e.ghg().sR(this) == null) {
        com.luciad.view.a.e.ghg().a(this, this);
      }
    });
  }

  public void dispose() {
    O.F(() -> {
      com.luciad.view.a.e animator = com.luciad.view.a.e.ghg();
      animator.sS(this);
    });
    com.luciad.model.Model model = modelRef.get();
    if (model != null) {
      // The listener can be removed only while the model is still reachable.
      model.removeModelListener(this);
    }
  }
}
