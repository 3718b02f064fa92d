/*
 * Tests a time range model that holds a begin, an end and a current date. Bound to a target
 * series, the range is clamped to the target's bounds, the date is clamped to the range, and the
 * date is written through to the target. Without a target, the range starts ten seconds wide and
 * widens to take any date set outside it.
 */
package com.luciad.label;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.luciad.label.AbstractTrackSeriesTest.Series;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

class TimeRangeModelTest {

  @Test
  void rangeStaysInsideTheTargetAndTheDateInsideTheRange() {
    Series target = new Series(1000, 5000);
    TimeRangeModel range = new TimeRangeModel();
    // Binding takes the target's bounds as the range, so Series(1000, 5000) gives begin 1000 and
    // end 5000.
    range.setModel(target);
    assertEquals(1000, range.getBeginDate().getTime());
    assertEquals(5000, range.getEndDate().getTime());

    // A begin of 500 lies before the target's 1000, so it is clamped up to 1000.
    range.setBeginDate(new Date(500));
    assertEquals(1000, range.getBeginDate().getTime());
    range.setEndDate(new Date(3000));
    // With the end now at 3000, a date of 4000 is clamped to 3000, and the clamped value also
    // reaches the target.
    range.setDate(new Date(4000));
    assertEquals(3000, range.getDate().getTime());
    assertEquals(3000, target.getDate().getTime());

    // A begin past the end drags the end and the date along; listeners see all three stored.
    List<String> events = new ArrayList<>();
    // The listener reads getEndDate instead of the event value, so it records the end that is
    // stored at the moment each event fires.
    range.addPropertyChangeListener(aEvent -> events.add(aEvent.getPropertyName() + "@" + range.getEndDate().getTime()));
    // A begin of 3500 exceeds the end of 3000, so events come as begin, end, date, and each one
    // already reads end 3500.
    range.setBeginDate(new Date(3500));
    assertEquals(List.of("beginDate@3500", "endDate@3500", "date@3500"), events);

    // A narrowed range is only re-clamped when the target shrinks; a full range follows it.
    target.bounds(1000, 3200);
    // The target's new end of 3200 falls before the begin of 3500, so both the begin and the date
    // are pulled down to 3200.
    assertEquals(3200, range.getBeginDate().getTime());
    assertEquals(3200, range.getDate().getTime());
    // A range spanning the whole target, 0 to 100, keeps following it: widening the target to 200
    // moves the end to 200.
    Series fullTarget = new Series(0, 100);
    TimeRangeModel fullRange = new TimeRangeModel();
    fullRange.setModel(fullTarget);
    fullTarget.bounds(0, 200);
    assertEquals(200, fullRange.getEndDate().getTime());
  }

  @Test
  void onTheUnboundedDefaultTheRangeWidensToTheDate() {
    TimeRangeModel range = new TimeRangeModel();
    assertNull(range.getModel());
    // The unbounded begin is not fixed, so every check is made relative to it; the default end is
    // 10000 ms later.
    long begin = range.getBeginDate().getTime();
    assertEquals(begin + 10000, range.getEndDate().getTime());

    Date later = new Date(begin + 70000);
    // A date 70000 ms past the begin lies beyond the end, so the end moves out to the date and the
    // date is not clamped.
    range.setDate(later);
    assertEquals(later, range.getEndDate());
    assertEquals(later, range.getDate());
    Date earlier = new Date(begin - 1000);
    // A date before the begin moves the begin back and keeps the widened end.
    range.setDate(earlier);
    assertEquals(earlier, range.getBeginDate());
    assertEquals(later, range.getEndDate());
  }
}
