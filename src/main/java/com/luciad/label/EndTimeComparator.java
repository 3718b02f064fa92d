/*
 * Orders tracks by ascending end time through the simulator's getEndTime, so that the end-sorted
 * track array can be sorted.
 */
package com.luciad.label;

import java.util.Comparator;

class EndTimeComparator implements Comparator {
  final AbstractTimeIndexedSimulator simulator;

  EndTimeComparator(AbstractTimeIndexedSimulator aSimulator) {
    this.simulator = aSimulator;
  }

  public int compare(Object aObject1, Object aObject2) {
    return simulator.compareTimes(simulator.getEndTime(aObject1), simulator.getEndTime(aObject2));
  }

}
