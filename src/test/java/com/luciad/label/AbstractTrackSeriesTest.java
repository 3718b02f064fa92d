/*
 * Tests that AbstractTrackSeries.setDate passes the previous and the new date to
 * updateTrackModels; Series records those calls and opens its protected setters to
 * CompositeSimulatorTest.
 */
package com.luciad.label;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import com.luciad.model.Model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

class AbstractTrackSeriesTest {

  /**
   * A series whose bounds and track models the test sets, recording each date move it is told of.
   */
  static class Series extends AbstractTrackSeries {
    final List<Date[]> moves = new ArrayList<>();

    Series(long aBegin, long aEnd, Model... aTrackModels) {
      super(aTrackModels, new Date(aBegin), new Date(aEnd));
      setDate(new Date(aBegin));
    }

    @Override
    protected void updateTrackModels(Date aOldDate, Date aNewDate) {
      moves.add(new Date[]{aOldDate, aNewDate});
    }

    void trackModels(Model... aTrackModels) {
      setTrackModels(aTrackModels);
    }

    void bounds(long aBegin, long aEnd) {
      setBeginDate(new Date(aBegin));
      setEndDate(new Date(aEnd));
    }
  }

  @Test
  void setDateHandsTheOldAndNewDateToTheSubclass() {
    Series series = new Series(10, 50, new Model());

    series.setDate(new Date(30));
    // The constructor's setDate to 10 already recorded the first move, so the call to 30 is entry
    // 1, from 10 to 30.
    assertArrayEquals(new Date[]{new Date(10), new Date(30)}, series.moves.get(1));
  }
}
