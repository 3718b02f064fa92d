/*
 * Orders tracks by ascending begin time through the simulator's getBeginTime, so that the
 * begin-sorted track array can be sorted.
 */
package com.luciad.label;

import java.util.Comparator;

class BeginTimeComparator implements Comparator {
  final AbstractTimeIndexedSimulator simulator;

  BeginTimeComparator(AbstractTimeIndexedSimulator aSimulator) {
    this.simulator = aSimulator;
  }

  public int compare(Object aObject1, Object aObject2) {
    return simulator.compareTimes(simulator.getBeginTime(aObject1), simulator.getBeginTime(aObject2));
  }
}
