/*
 * Tests that CompositeSimulator spans the union of its members' bounds, concatenates their track
 * models in the order added, and passes its date to every member. It also reports member changes
 * as its own property changes until that member is removed.
 */
package com.luciad.label;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.luciad.label.AbstractTrackSeriesTest.Series;
import com.luciad.model.Model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

class CompositeSimulatorTest {

  @Test
  void membersGiveUnionBoundsConcatenatedTrackModelsAndTheirDate() {
    Model m1 = new Model();
    Model m2 = new Model();
    Model m3 = new Model();
    Series first = new Series(10, 50, m1);
    Series second = new Series(30, 80, m2, m3);
    CompositeSimulator composite = new CompositeSimulator();
    List<String> events = new ArrayList<>();
    composite.addPropertyChangeListener(aEvent -> events.add(aEvent.getPropertyName()));

    composite.addModel(first);
    composite.addModel(second);
    assertEquals(10, composite.getBeginDate().getTime());
    assertEquals(80, composite.getEndDate().getTime());
    // The creation time lay past the first member's end, so the date was clamped to it.
    assertEquals(50, composite.getDate().getTime());
    // The clamped date of 50 was passed on to the second member too.
    assertEquals(50, second.getDate().getTime());
    assertArrayEquals(new Model[]{m1, m2, m3}, composite.getTrackModels());

    composite.setDate(new Date(40));
    assertEquals(40, first.getDate().getTime());
    assertEquals(40, second.getDate().getTime());

    events.clear();
    Model m4 = new Model();
    second.trackModels(m4);
    second.bounds(5, 90);
    // Changes made on a member show up at once in the composite: its models and the union 5 to 90,
    // with one event per changed property in this order.
    assertArrayEquals(new Model[]{m1, m4}, composite.getTrackModels());
    assertEquals(5, composite.getBeginDate().getTime());
    assertEquals(90, composite.getEndDate().getTime());
    assertEquals(List.of("trackModels", "beginDate", "endDate"), events);

    composite.removeModel(second);
    assertEquals(10, composite.getBeginDate().getTime());
    assertEquals(50, composite.getEndDate().getTime());
    assertArrayEquals(new Model[]{m1}, composite.getTrackModels());
    // A removed member no longer drives the composite, which stays at 40.
    second.setDate(new Date(70));
    assertEquals(40, composite.getDate().getTime());
  }
}
