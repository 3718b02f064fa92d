package com.luciad.labeling.placement;

/**
 * Represents the different movement behaviors a label has when it conflicts with other labels.
 */
public enum LabelMovementBehavior {
  /** Minimal movement of overlapping labels.
   */
  MINIMAL_MOVEMENT,
  /** Labels may be moved around their domain object to avoid overlapping labels.
   */
  REDUCED_MOVEMENT,
  /** Same as {@link #REDUCED_MOVEMENT}, but the algorithm also spreads the labels around the
   * domain object.
   */
  OPTIMAL_SPREAD
}
