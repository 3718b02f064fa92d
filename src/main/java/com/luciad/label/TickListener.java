package com.luciad.label;

import java.util.Date;

/**
 * Handles each timer tick on the UI thread while the simulator runs: moves the date, keeps the
 * smoothed time per frame in updateRate and asks the timer for the next tick.
 */
class TickListener {
  /**
   * Weight of the newest frame time in the smoothed time per frame.
   */
  private static final double SMOOTHING_FACTOR = 0.1;

  private final Simulator simulator;
  /**
   * Long.MIN_VALUE lies before any start time, so the first tick never counts as a frame.
   */
  private long lastTickMs = Long.MIN_VALUE;
  private double smoothedFrameTimeMs = 0;

  TickListener(Simulator aSimulator) {
    simulator = aSimulator;
  }

  void onTick() {
    if (simulator.getStatus() != Simulator.STATUS_RUNNING) {
      return;
    }
    // Read once and reused, so the real-time date and the frame time both use the same instant.
    long tickStartMs = simulator.getRealTimeMs();
    Date newDate;
    if (simulator.isUseTimeStep()) {
      newDate = new Date(simulator.getDate().getTime() + simulator.getTimeStep());
    } else {
      newDate = new Date(simulator.simulationStartTimeMs + (long) (simulator.getTimeFactor() * (tickStartMs - simulator.realStartTimeMs)));
    }
    simulator.setDate(newDate);
    // Only the cost of setDate is measured here, and it alone drives the idle time below.
    long updateTimeMs = simulator.getRealTimeMs() - tickStartMs;

    // The first tick after a (re)start has no previous tick to measure a frame from.
    if (lastTickMs >= simulator.realStartTimeMs) {
      smoothedFrameTimeMs = simulator.computeSmoothedFrameTime(smoothedFrameTimeMs, tickStartMs - lastTickMs, SMOOTHING_FACTOR);
      simulator.updateRate = (int) Math.round(smoothedFrameTimeMs);
      if (simulator.isTraceTimePerFrame()) {
        Simulator.sLogger.trace("onTick: time per frame [" + simulator.updateRate + "]ms");
      }
    }
    lastTickMs = tickStartMs;

    // The update may take maxCPUUsage percent of each frame; the wait is never shorter than
    // delayBetweenUpdateMs. setDate stops the timer when the simulation ends.
    if (simulator.getStatus() == Simulator.STATUS_RUNNING) {
      // For example, a 20 ms update with maxCPUUsage 25 gives 20 * 75 / 25 = 60 ms of idle time.
      long idleTimeMs = updateTimeMs * (100 - simulator.maxCPUUsage) / simulator.maxCPUUsage;
      simulator.timer.setDelay((int) Math.max(simulator.delayBetweenUpdateMs, idleTimeMs));
    }
  }
}
