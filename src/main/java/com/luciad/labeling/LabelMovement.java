package com.luciad.labeling;

/**
 * Determines the required movement behaviour of the labels.
 */
public enum LabelMovement {
  /**
   * Neither pull labels to their anchor point nor repel overlapping labels.
   */
  MINIMAL_MOVEMENT,
  /**
   * Pull labels to their anchor point, without repelling overlapping labels.
   */
  REDUCED_MOVEMENT,
  /**
   * Pull labels to their anchor point and repel overlapping labels.
   */
  OPTIMAL_SPREAD
}
