package com.luciad.label;

import java.util.Date;

import javax.swing.JSlider;

public class TimeSlider extends JSlider {

  private static com.luciad.util.logging.Logger sLogger = com.luciad.util.logging.LoggerFactory.getLogger(TimeSlider.class.getName());

  /**
   * 2^30 - 1 = 1073741823 steps map linearly onto the simulator's begin..end range.
   */
  private static final int MAX_POSITION = (int) Math.pow(2, 30) - 1;
  private static final int MIN_POSITION = 0;
  Simulator simulator;
  boolean updatingFromSimulator;

  private TimeChangeForwarder simulatorListener = new TimeChangeForwarder(this);
  private PlaybackControlListener sliderListener = new PlaybackControlListener(this);

  public TimeSlider() {
    super();
    setMinimum(MIN_POSITION);
    setMaximum(MAX_POSITION);
    addMouseListener(sliderListener);
    addChangeListener(sliderListener);
  }

  /**
   * Returns the Simulator linked to this time slider
   */
  public Simulator getSimulator() {
    return simulator;
  }

  /**
   * Associates a new Simulator with this time slider. If there was already a Simulator set previously, that one will no longer affect this time slider.
   */
  public void setSimulator(Simulator simulator) {
    if (this.simulator != null) {
      this.simulator.removePropertyChangeListener(simulatorListener);
    }
    this.simulator = simulator;
    if (this.simulator != null) {
      this.simulator.addPropertyChangeListener(simulatorListener);
      updateFromSimulator();
    } else {
      // Without a simulator there is nothing to scrub, so the slider is disabled.
      setEnabled(false);
    }
  }


  /**
   * This method updates this time slider to make it reflect the current date of the Simulator it is associated with
   */
  final void updateFromSimulator() {
    if (simulator != null) {
      // A negative duration or a date before begin is clamped to 0. A zero duration keeps progress
      // at 0 and avoids dividing by zero.
      long duration = Math.max(0, simulator.getEndDate().getTime() - simulator.getBeginDate().getTime());
      long elapsedTime = Math.max(0, simulator.getDate().getTime() - simulator.getBeginDate().getTime());
      double progress = 0;
      if (duration != 0) {
        progress = ((double) elapsedTime) / duration;
      }
      // The int cast rounds down. For example, halfway (progress 0.5) gives 536870911.
      int position = (int) (MAX_POSITION * progress);
      if (getValue() != position) {
        updatingFromSimulator = true;
        setValue(position);
        updatingFromSimulator = false;
      }
      setEnabled(simulator.getStatus() != Simulator.STATUS_RUNNING);
    }
  }

  /**
   * This method updates this time slider's Simulator to make it reflect the current position in this time slider
   */
  void updateSimulatorDate() {
    // Requires a non-null simulator. This is the inverse of updateFromSimulator.
    long newTime = simulator.getBeginDate().getTime() + computeSimulatorOffset();
    simulator.setDate(new Date(newTime));
  }

  private long computeSimulatorOffset() {
    double timePercentage = (getValue()) / (double) MAX_POSITION;
    // Rounded to the nearest millisecond. Unlike updateFromSimulator, a negative duration is not
    // clamped here.
    return Math.round(timePercentage * (simulator.getEndDate().getTime() - simulator.getBeginDate().getTime()));
  }
}
