/*
 * Connects a time slider, time label, time button, status label and CPU slider to one Simulator.
 * It checks that these controls show the simulator's state while it runs and push slider changes
 * back into it. It also checks that the CPU slider ignores the simulator's updates while held, and
 * that pressing the time slider pauses a running simulator. The last test checks that attaching a
 * slider leaves the simulator's date unchanged.
 */
package com.luciad.label;

import static com.luciad.label.SimulatorTest.onEdt;
import static com.luciad.label.SimulatorTest.waitUntil;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.luciad.label.AbstractTrackSeriesTest.Series;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;

import org.junit.jupiter.api.Test;

class TimeControlsTest {

  /**
   * The time slider's full-scale position, 2^30 - 1; a date at a fraction of the range maps to
   * that fraction of this value.
   */
  private static final int MAX_POSITION = (1 << 30) - 1;

  private static String hhmmss(Date aDate) {
    // Both expected and shown texts go through this same pattern, so they match whatever the time
    // zone.
    return new SimpleDateFormat("hh:mm:ss").format(aDate);
  }

  /**
   * Calls the control's own mouse listener of the given type; the look and feel's listeners would move the value.
   */
  private static void mouse(JComponent aControl, Class<?> aListenerType, boolean aPressed) {
    // The event is given to the listener directly rather than dispatched, so the look and feel's
    // listeners never see it.
    MouseEvent event = new MouseEvent(aControl, aPressed ? MouseEvent.MOUSE_PRESSED : MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false);
    for (MouseListener listener : aControl.getMouseListeners()) {
      if (aListenerType.isInstance(listener)) {
        if (aPressed) {
          listener.mousePressed(event);
        } else {
          listener.mouseReleased(event);
        }
      }
    }
  }

  @Test
  void controlsFollowARunningSimulatorAndPushChangesBack() throws Exception {
    // A 4,000,000 ms series with 400,000 ms steps gives ten steps.
    Simulator simulator = SimulatorTest.simulator(new Series(0, 4000_000));
    simulator.setUseTimeStep(true);
    simulator.setTimeStep(400_000);
    TimeSlider timeSlider = new TimeSlider();
    timeSlider.setSimulator(simulator);
    TimeLabel timeLabel = new TimeLabel(simulator);
    TimeButton timeButton = new TimeButton(simulator);
    SimulatorLabel statusLabel = new SimulatorLabel(simulator);
    SimulatorSlider cpuSlider = new SimulatorSlider();
    cpuSlider.setSimulator(simulator);
    List<String> seenWhileRunning = new CopyOnWriteArrayList<>();
    simulator.addPropertyChangeListener(aEvent -> {
      if (simulator.getStatus() == Simulator.STATUS_RUNNING && "date".equals(aEvent.getPropertyName())) {
        seenWhileRunning.add(statusLabel.getText() + " " + timeSlider.isEnabled() + " " + timeSlider.getValue() + " "
                             + timeLabel.getText().equals(hhmmss(simulator.getDate())));
      }
    });

    onEdt(simulator::run);
    waitUntil(() -> simulator.getStatus() == Simulator.STATUS_ENDED);
    // The first step, 400,000, is a tenth of the range, so the slider sits at MAX_POSITION / 10
    // and is disabled while running.
    assertEquals("Running false " + MAX_POSITION / 10 + " true", seenWhileRunning.get(0));
    // There is one date event per step; 9 of them arrive while the status is running.
    assertEquals(9, seenWhileRunning.size());
    assertEquals(MAX_POSITION, timeSlider.getValue());
    assertTrue(timeSlider.isEnabled());
    assertEquals(hhmmss(simulator.getEndDate()), timeLabel.getText());
    assertEquals(hhmmss(simulator.getEndDate()), timeButton.getText());
    assertEquals("Ended", statusLabel.getText());

    onEdt(() -> timeSlider.setValue(MAX_POSITION / 4));
    // A quarter of the slider range is a quarter of 4,000,000, that is 1,000,000 ms.
    assertEquals(1000_000, simulator.getDate().getTime());
    assertEquals(hhmmss(new Date(1000_000)), timeButton.getText());

    simulator.setMaxCPUUsage(30);
    assertEquals(30, cpuSlider.getValue());
    mouse(cpuSlider, SliderMouseListener.class, true);
    cpuSlider.setValue(70);
    simulator.setMaxCPUUsage(40);
    // While the CPU slider is held, a new value from the simulator does not move it.
    assertEquals(70, cpuSlider.getValue());
    mouse(cpuSlider, SliderMouseListener.class, false);
    // Releasing the slider pushes its value, 70, into the simulator and overrides the 40 set
    // meanwhile.
    assertEquals(70, simulator.getMaxCPUUsage());

    // Holding the time slider pauses a running simulator until release.
    simulator.setTimeStep(1);
    onEdt(simulator::run);
    onEdt(() -> mouse(timeSlider, PlaybackControlListener.class, true));
    assertEquals("Pausing", statusLabel.getText());
    onEdt(() -> mouse(timeSlider, PlaybackControlListener.class, false));
    assertEquals("Running", statusLabel.getText());
    assertFalse(timeSlider.isEnabled());
    onEdt(simulator::stop);
  }

  @Test
  void aSliderFollowingTheSimulatorLeavesItsDateAlone() {
    Simulator simulator = SimulatorTest.simulator(new Series(0, 40 * 86_400_000L));
    new TimeSlider().setSimulator(simulator);

    // A date with an odd millisecond value, which shows that the following slider does not write a
    // rounded position back.
    simulator.setDate(new Date(1_234_567_891L));

    assertEquals(1_234_567_891L, simulator.getDate().getTime());
  }
}
