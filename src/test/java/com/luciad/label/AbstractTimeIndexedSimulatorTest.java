/*
 * Tests AbstractTimeIndexedSimulator through TrackSimulator, whose tracks are plain time
 * intervals. After init and after each setDate, the model must hold exactly the tracks whose
 * closed interval holds the date, each updated for it. activeAt recomputes that set independently
 * so it can be compared with inModel. Further tests add and remove tracks after init, call init
 * again, and call setDate before init.
 */
package com.luciad.label;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.luciad.model.Model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class AbstractTimeIndexedSimulatorTest {

  /**
   * A track active from begin to end (both included) that remembers the date it was last updated for.
   */
  static final class Track {
    final long begin;
    final long end;
    volatile Date updatedFor;

    Track(long aBegin, long aEnd) {
      begin = aBegin;
      end = aEnd;
    }
  }

  /**
   * The constructor calls init with every track, which sets the bounds and fills the model for the
   * begin date.
   */
  static class TrackSimulator extends AbstractTimeIndexedSimulator {
    final Model model = new Model();
    final List<Track> tracks = new ArrayList<>();

    TrackSimulator(Track... aTracks) {
      tracks.addAll(Arrays.asList(aTracks));
      init(model, tracks);
    }

    @Override
    protected long getBeginTime(Object aTrack) {
      return ((Track) aTrack).begin;
    }

    @Override
    protected long getEndTime(Object aTrack) {
      return ((Track) aTrack).end;
    }

    @Override
    protected boolean updateTrackForDateSFCT(Model aTrackModel, Object aTrack, Date aDate) {
      ((Track) aTrack).updatedFor = aDate;
      return true;
    }

    Set<Object> inModel() {
      Set<Object> result = new HashSet<>();
      for (Enumeration e = model.elements(); e.hasMoreElements(); ) {
        result.add(e.nextElement());
      }
      return result;
    }

    Set<Object> activeAt(long aTime) {
      Set<Object> result = new HashSet<>();
      for (Track track : tracks) {
        // Both ends inclusive, matching the bounds the simulator is expected to use.
        if (track.begin <= aTime && aTime <= track.end) {
          result.add(track);
        }
      }
      return result;
    }
  }

  @Test
  void modelHoldsExactlyTheTracksActiveAtEachDateForwardAndBack() {
    Track a = new Track(0, 100);
    Track b = new Track(50, 150);
    Track c = new Track(120, 200);
    Track d = new Track(60, 70);
    // Tracks are passed out of order; the bounds come out as the smallest begin 0 and the largest
    // end 200, and the date starts at the begin.
    TrackSimulator simulator = new TrackSimulator(c, a, d, b);
    assertEquals(0, simulator.getBeginDate().getTime());
    assertEquals(200, simulator.getEndDate().getTime());
    assertEquals(0, simulator.getDate().getTime());
    assertEquals(simulator.activeAt(0), simulator.inModel());

    // 130 jumps over d entirely; 60 and 50 sit on boundaries.
    for (long time : new long[]{50, 65, 130, 200, 60, 100, 0, 150}) {
      simulator.setDate(new Date(time));
      assertEquals(simulator.activeAt(time), simulator.inModel(), "at " + time);
      for (Object track : simulator.inModel()) {
        // Every track in the model must have been updated for this very date, including tracks
        // that stayed active from the previous date.
        assertEquals(time, ((Track) track).updatedFor.getTime(), "at " + time);
      }
    }
  }

  @Test
  void addedAndRemovedTracksFollowTheDateAndMoveTheBounds() {
    Track a = new Track(0, 100);
    TrackSimulator simulator = new TrackSimulator(a);
    simulator.setDate(new Date(50));
    List<Object> events = new ArrayList<>();
    simulator.model.addModelListener(events::add);

    Track e = new Track(40, 60);
    Track f = new Track(300, 400);
    // The test's own list gets the tracks too, so activeAt keeps matching what the simulator
    // holds.
    simulator.tracks.addAll(Arrays.asList(e, f));
    simulator.addTracks(new HashSet<>(Arrays.asList(e, f)), 1);
    // Mode 1 leaves the collected changes to the caller.
    assertTrue(events.isEmpty());
    simulator.model.fireCollectedModelChanges();
    assertEquals(1, events.size());
    assertEquals(simulator.activeAt(50), simulator.inModel());
    // e (40 to 60) holds 50, so it enters the model updated for 50; f only moves the end date to
    // 400.
    assertEquals(50, e.updatedFor.getTime());
    assertEquals(400, simulator.getEndDate().getTime());

    simulator.setDate(new Date(350));
    assertEquals(Collections.singleton(f), simulator.inModel());
    simulator.tracks.remove(f);
    // With mode 0 the model is empty right after the call, and the end falls back to 100, the
    // largest end left (a 100, e 60).
    simulator.removeTracks(Collections.singleton(f), 0);
    assertTrue(simulator.inModel().isEmpty());
    assertEquals(100, simulator.getEndDate().getTime());

    // The merged sorted arrays still drive the date.
    simulator.setDate(new Date(45));
    assertEquals(new HashSet<>(Arrays.asList(a, e)), simulator.inModel());
  }

  @Test
  void initAgainActivatesEveryNewTrackHoldingTheDate() {
    TrackSimulator simulator = new TrackSimulator(new Track(50, 400));
    simulator.setDate(new Date(300));
    Track y = new Track(0, 600);
    Track z = new Track(200, 350);

    // The earlier track 50 to 400 would also hold 300, yet the model keeps only y and z, so init
    // replaces the tracks rather than adding to them.
    simulator.init(simulator.model, Arrays.asList(y, z));

    assertEquals(new HashSet<>(Arrays.asList(y, z)), simulator.inModel());
  }

  @Test
  void settingADateBeforeInitFails() {
    AbstractTimeIndexedSimulator uninitialised = new AbstractTimeIndexedSimulator() {
      protected long getBeginTime(Object aTrack) {
        return 0;
      }

      protected long getEndTime(Object aTrack) {
        return 0;
      }

      protected boolean updateTrackForDateSFCT(Model aTrackModel, Object aTrack, Date aDate) {
        return false;
      }
    };
    // setDate refuses to run before init.
    assertThrows(IllegalStateException.class, () -> uninitialised.setDate(new Date(0)));
  }
}
