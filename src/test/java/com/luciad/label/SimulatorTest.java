/*
 * Runs Simulator on the Swing event thread and checks how its date advances, its update rate,
 * stepped and looped playback, pause, run and stop including a press on a view, CPU-usage
 * throttling, and the restart of a SimulatorTimer. onEdt runs work synchronously on the event
 * thread, and waitUntil polls a condition and then flushes that thread. onDate and recordDates
 * capture the values of the "date" property events. Tracks with start and end times let
 * recordDates compare the tracks active at each date with those held in the model.
 */
package com.luciad.label;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.luciad.label.AbstractTimeIndexedSimulatorTest.Track;
import com.luciad.label.AbstractTimeIndexedSimulatorTest.TrackSimulator;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class SimulatorTest {

  static void onEdt(Runnable aRunnable) throws Exception {
    // invokeAndWait blocks the calling thread until the runnable has run on the event thread, so
    // the tests call this only from the test thread.
    SwingUtilities.invokeAndWait(aRunnable);
  }

  static void waitUntil(BooleanSupplier aCondition) throws Exception {
    // A 5 s deadline turns a hang into a failed assertion.
    long deadline = System.currentTimeMillis() + 5000;
    while (!aCondition.getAsBoolean()) {
      assertTrue(System.currentTimeMillis() < deadline, "timed out");
      Thread.sleep(5);
    }
    // An empty runnable passes through the event queue after everything queued before it, so
    // listeners fired by the awaited change have run before the caller asserts.
    onEdt(() -> {});
  }

  static Simulator simulator(SimulatorModel aModel) {
    Simulator simulator = new Simulator();
    // A 5 ms delay keeps ticks frequent, so short simulations still produce many date events.
    simulator.setDelayBetweenUpdateMs(5);
    simulator.setSimulatorModel(aModel);
    return simulator;
  }

  static void onDate(Simulator aSimulator, Consumer<Long> aConsumer) {
    aSimulator.addPropertyChangeListener(aEvent -> {
      if ("date".equals(aEvent.getPropertyName())) {
        aConsumer.accept(((Date) aEvent.getNewValue()).getTime());
      }
    });
  }

  /**
   * Records the date of every date event and notes each date at which the model does not hold exactly the active tracks.
   */
  static List<Long> recordDates(Simulator aSimulator, TrackSimulator aTracks, List<String> aMismatches) {
    // The listener writes this list and the test thread reads it, hence a copy-on-write list.
    List<Long> dates = new CopyOnWriteArrayList<>();
    onDate(aSimulator, aDate -> {
      dates.add(aDate);
      // Each mismatch is stored as text, so a final check against an empty list shows the failing
      // dates.
      if (!aTracks.activeAt(aDate).equals(aTracks.inModel())) {
        aMismatches.add("at " + aDate);
      }
    });
    return dates;
  }

  @Test
  void runAdvancesTheDateWithTheTimeFactorUntilEnded() throws Exception {
    TrackSimulator tracks = new TrackSimulator(new Track(0, 1000), new Track(800, 2000), new Track(1500, 3000));
    Simulator simulator = simulator(tracks);
    simulator.setTimeFactor(10);
    List<String> mismatches = new CopyOnWriteArrayList<>();
    List<Long> dates = recordDates(simulator, tracks, mismatches);
    List<long[]> lead = new CopyOnWriteArrayList<>();
    // Each entry pairs the simulated ms elapsed since the simulation start with the real ms
    // elapsed since the real start at that event.
    onDate(simulator, aDate -> lead.add(new long[]{
        aDate - simulator.simulationStartTimeMs,
        simulator.getRealTimeMs() - simulator.realStartTimeMs}));

    long start = System.currentTimeMillis();
    onEdt(simulator::run);
    waitUntil(() -> simulator.getStatus() == Simulator.STATUS_ENDED);
    long elapsed = System.currentTimeMillis() - start;

    // 3000 ms of simulation at factor 10 take 300 ms, far less than at factor 1.
    assertTrue(elapsed >= 290 && elapsed < 2500, "elapsed " + elapsed);
    assertTrue(dates.size() > 5, "ticks " + dates.size());
    for (int i = 1; i < dates.size(); i++) {
      assertTrue(dates.get(i) > dates.get(i - 1));
    }
    for (long[] simulationAndReal : lead) {
      // Simulated time may lead real time times the factor by at most 10 ms; for example, after 50
      // real ms the date is at most 510 ms past the start.
      assertTrue(simulationAndReal[0] <= 10 * simulationAndReal[1] + 10);
    }
    // Playback stops exactly at the end of the last track, 3000, and does not run past it.
    assertEquals(3000, simulator.getDate().getTime());
    assertEquals(List.of(), mismatches);
    assertNotEquals(Integer.MAX_VALUE, simulator.getUpdateRate());
  }

  @Test
  void theUpdateRateFollowsFramesShorterThanOneSmoothingStep() throws Exception {
    AtomicLong now = new AtomicLong();
    // Overriding the clock lets the test set each frame to exactly 3 ms.
    Simulator simulator = new Simulator() {
      @Override
      protected long getRealTimeMs() {
        return now.get();
      }
    };
    simulator.setDelayBetweenUpdateMs(3);
    simulator.setSimulatorModel(new TrackSimulator(new Track(0, 100_000)));
    List<Long> dates = new CopyOnWriteArrayList<>();
    onDate(simulator, dates::add);
    onEdt(simulator::run);
    for (int tick = 1; tick <= 40; tick++) {
      now.addAndGet(3);
      int ticks = tick;
      // The clock moves on only after the previous date event has arrived, so every frame sees
      // exactly 3 ms.
      waitUntil(() -> dates.size() >= ticks);
    }
    onEdt(simulator::pause);
    // Forty frames of 3 ms give 1000 / 3, truncated to 333.
    assertEquals(333, simulator.getUpdateRate());
  }

  @Test
  void timeStepsEndAtTheEndDateOrWrapToTheBeginInLoop() throws Exception {
    TrackSimulator tracks = new TrackSimulator(new Track(0, 400), new Track(300, 1000));
    Simulator simulator = simulator(tracks);
    simulator.setUseTimeStep(true);
    // In step mode each tick adds 100 ms, whatever real time has passed.
    simulator.setTimeStep(100);
    List<String> mismatches = new CopyOnWriteArrayList<>();
    List<Long> dates = recordDates(simulator, tracks, mismatches);

    onEdt(simulator::run);
    waitUntil(() -> simulator.getStatus() == Simulator.STATUS_ENDED);
    // The first event is already one step past 0, and the last is the end date 1000.
    assertEquals(List.of(100L, 200L, 300L, 400L, 500L, 600L, 700L, 800L, 900L, 1000L), dates);
    assertEquals(List.of(), mismatches);

    dates.clear();
    simulator.setPlayInLoop(true);
    onEdt(simulator::run);
    waitUntil(() -> dates.size() >= 12);
    onEdt(simulator::stop);
    // Running again after the end starts at 0, and in loop mode the step after 900 wraps to 0
    // instead of reaching 1000.
    assertEquals(List.of(0L, 100L, 200L, 300L, 400L, 500L, 600L, 700L, 800L, 900L, 0L, 100L), dates.subList(0, 12));
    assertEquals(List.of(), mismatches);
    assertEquals(Simulator.STATUS_STOPPED, simulator.getStatus());
    // Stop puts the date back to the begin date, 0.
    assertEquals(0, simulator.getDate().getTime());
  }

  @Test
  void pauseRunStopAndAPressOnAGxyViewBehaveAsWritten() throws Exception {
    TrackSimulator tracks = new TrackSimulator(new Track(0, 100_000_000));
    Simulator simulator = simulator(tracks);
    simulator.setUseTimeStep(true);
    simulator.setTimeStep(10);
    // A 100,000,000 ms track keeps the simulator running for the whole test.
    simulator.setTimeFactor(1000);
    SimulatorViewsTest.GxyView view = new SimulatorViewsTest.GxyView();
    simulator.addView(view);

    onEdt(simulator::run);
    waitUntil(() -> simulator.getDate().getTime() >= 50);
    onEdt(simulator::pause);
    assertEquals(Simulator.STATUS_PAUSING, simulator.getStatus());
    long paused = simulator.getDate().getTime();
    Thread.sleep(30);
    // Flushing the event thread after the wait shows that no queued tick moved the date while
    // paused.
    onEdt(() -> {});
    assertEquals(paused, simulator.getDate().getTime());

    onEdt(simulator::run);
    waitUntil(() -> simulator.getDate().getTime() >= paused + 50);
    assertEquals(Simulator.STATUS_RUNNING, simulator.getStatus());

    // A press pauses; the release moves the date by time factor times the real time paused.
    long[] pressed = new long[1];
    onEdt(() -> {
      // dispatchEvent delivers the press synchronously to the view's listeners, so the status can
      // be read right after it.
      view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
      pressed[0] = simulator.getDate().getTime();
    });
    assertEquals(Simulator.STATUS_PAUSING, simulator.getStatus());
    Thread.sleep(30);
    onEdt(() -> view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false)));
    assertEquals(Simulator.STATUS_RUNNING, simulator.getStatus());
    // 30 ms of real time while pressed, times factor 1000, moves the date at least 30,000 ms.
    assertTrue(simulator.getDate().getTime() >= pressed[0] + 1000 * 30);

    onEdt(simulator::stop);
    // The sleep and flush let any late tick run before the status and the reset date are checked.
    Thread.sleep(20);
    onEdt(() -> {});
    assertEquals(Simulator.STATUS_STOPPED, simulator.getStatus());
    assertEquals(0, simulator.getDate().getTime());
  }

  @Test
  void aLowerMaxCPUUsageWaitsLongerBetweenSlowUpdates() throws Exception {
    // With a 10 % limit the simulator waits longer after each 10 ms update, so it fires under half
    // as many date events as at 100 %.
    assertTrue(ticksWithSlowUpdates(10) * 2 < ticksWithSlowUpdates(100));
  }

  @Test
  void aStoppedTimerTicksAgainOnceStartedAgain() throws Exception {
    Simulator simulator = new Simulator();
    List<Long> ticks = new CopyOnWriteArrayList<>();
    SimulatorTimer timer = new SimulatorTimer(simulator, 5, new TickListener(simulator) {
      @Override
      void onTick() {
        ticks.add(0L);
      }
    });
    timer.start();
    waitUntil(() -> ticks.size() == 1);
    // Stopped after the first tick, then started again below.
    timer.stop();

    timer.start();
    waitUntil(() -> ticks.size() >= 2);
    Thread.sleep(50);
    onEdt(() -> {});
    // The count stays at 2 over a further 50 ms.
    assertEquals(2, ticks.size());
  }

  private static int ticksWithSlowUpdates(int aMaxCPUUsage) throws Exception {
    TrackSimulator tracks = new TrackSimulator(new Track(0, 300)) {
      @Override
      protected boolean updateTrackForDateSFCT(com.luciad.model.Model aTrackModel, Object aTrack, Date aDate) {
        try {
          // Each update sleeps 10 ms, so updates take real time that the CPU-usage limit has to
          // account for.
          Thread.sleep(10);
        } catch (InterruptedException e) {
          throw new IllegalStateException(e);
        }
        return true;
      }
    };
    Simulator simulator = simulator(tracks);
    simulator.setMaxCPUUsage(aMaxCPUUsage);
    List<Long> dates = new ArrayList<>();
    onDate(simulator, dates::add);
    onEdt(simulator::run);
    waitUntil(() -> simulator.getStatus() == Simulator.STATUS_ENDED);
    return dates.size();
  }
}
