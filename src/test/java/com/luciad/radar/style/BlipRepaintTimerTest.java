/*
 * Tests a repaint timer that listens to a model. After a model change, each time step calls its
 * invalidation callback, and e.ghg().sR(timer) yields the timer until the repaint delay has
 * passed. After that the timer yields null, until the next change brings it back; dispose also
 * ends the model listening.
 */
package com.luciad.radar.style;

import com.luciad.model.Model;
import com.luciad.view.a.e;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

class BlipRepaintTimerTest {

  @Test
  void invalidatesTheLayerUntilTheDelayHasPassedAfterAModelChange() {
    // A one-element array lets the lambda increment the count.
    int[] invalidations = {0};
    Model model = new Model();
    BlipRepaintTimer timer = new BlipRepaintTimer(() -> invalidations[0]++, model);
    model.addModelListener(timer);
    timer.setRepaintDelay(60_000);

    // Before any model change, a time step invalidates nothing.
    timer.setTimeImpl(0);
    assertEquals(0, invalidations[0], "no model change yet");

    model.addElement("blip", 0);
    assertSame(timer, e.ghg().sR(timer));
    // With a 60 s delay, both steps at time 0 fall inside the delay, so each one invalidates, for
    // a count of 2.
    timer.setTimeImpl(0);
    timer.setTimeImpl(0);
    assertEquals(2, invalidations[0]);

    timer.setRepaintDelay(0);
    // A zero delay has already passed, so this step does not invalidate and the timer drops out.
    timer.setTimeImpl(0);
    assertEquals(2, invalidations[0]);
    assertNull(e.ghg().sR(timer), "the timer leaves the animation manager once the delay has passed");

    model.addElement("blip", 0);
    assertSame(timer, e.ghg().sR(timer), "a model change adds it again");

    timer.dispose();
    assertNull(e.ghg().sR(timer));
    model.addElement("blip", 0);
    assertNull(e.ghg().sR(timer), "a disposed timer no longer listens to the model");
  }
}
