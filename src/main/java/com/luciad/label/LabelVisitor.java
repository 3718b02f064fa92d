package com.luciad.label;

import java.awt.Dimension;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

// implementation of the label placement layout algorithm
class LabelVisitor implements ElementVisitor {

  // max number of iterations
  private static final int MAX_ITERATIONS = 10;

  // step factor for bumps
  private static final float BUMP_FACTOR = 0.005f;

  // maximum step size per iteration
  private static final float MAX_STEP = 1.0f;

  // step factor for shift
  private static final float SHIFT_FACTOR = 0.2f;

  // base repel step for overlapping labels
  private static final float REPEL_FACTOR = 0.2f;

  // start distance for quadratic part of curve
  private static final float REPEL_DISTANCE_NEAR = 5;

  // max distance for repel force effect
  private static final float REPEL_DISTANCE_SAFE = 25;

  // maximum repel force
  private static final float REPEL_FORCE = 8;

  // extra margin for the label size of the sweep window
  private static final int MARGIN = 20;

  // empty constructor
  public LabelVisitor() {
  }

  @Override
  public void visit(List gxyLabels, int nGXYLabels, List otherLabels, int nLabels, int width, int height, int maxTime) {
    // Only the first nGXYLabels entries of gxyLabels are reset and moved; otherLabels only take
    // part in collision tests as obstacles.
    placeLabels(gxyLabels, nGXYLabels, otherLabels, nLabels, width, height, maxTime);
  }

  // Lay out the labels
  private void placeLabels(List gxyLabels, int nGXYLabels, List otherLabels, int nLabels, int width, int height, int maxTime) {

    // start time
    long start = System.currentTimeMillis();

    // time spent for the previous iteration
    long avgTime = 0;

    // time of previous iteration start
    long previous = start;

    // time spent since start, measured at the end of the previous iteration
    long elapsed = 0;

    // allocate array
    Label[] labels = new Label[nGXYLabels + nLabels];

    // label dimension
    Dimension dim = new Dimension(0, 0);

    // collect labels and dimensions
    collect(gxyLabels, nGXYLabels, dim, 0, labels);
    // Fills the array after the GXY labels, so dim holds the largest width and height over both
    // lists.
    collect(otherLabels, nLabels, dim, nGXYLabels, labels);

    // The sweep needs the array ordered by center y; it is sorted again each pass because labels
    // move between passes.
    LabelYComparator labelComparator = new LabelYComparator();

    // do a number of iterations
    for (int i = 0;
       (i < MAX_ITERATIONS) &&
       (elapsed + avgTime < maxTime);
       i++) {

      // reset offsets
      resetOffsets(gxyLabels, nGXYLabels);

      // sort by y coordinate
      Arrays.sort(labels, labelComparator);

      // initialize sweep object
      LabelSweep sweep =
        new LabelSweep(labels, dim.width + MARGIN,
              dim.height + MARGIN);

      // check for overlapping labels
      while (sweep.hasNext()) {
        sweep.advance();
        Label ref = sweep.current();

        // pull towards preferred anchor point
        pullTowardPreferred(ref);

        // iterate over nearby labels
        for (Iterator itr = sweep.neighbors(); itr.hasNext();) {
          Label label = (Label) itr.next();
          // A label never repels itself.
          if (label != ref) {

            // calculate repel force
            boolean passive = (
               ref.getObject() == label.getObject()) &&
               (ref.getLabelIndex() ==
                label.getLabelIndex());
            // Sub-labels of the same label repel with force 0. They are pushed apart only while
            // they overlap and get no distance term.
            repel(ref, label,
                passive ? 0 : REPEL_FORCE);
          }
        }
      }

      // apply offsets
      applyOffsets(gxyLabels, nGXYLabels, width, height);

      // calculate time spent
      long stop = System.currentTimeMillis();
      // Holds only the last iteration's duration. The loop assumes the next iteration takes as
      // long. For example, elapsed 40 ms, last iteration 15 ms and maxTime 50 stop the loop before
      // a pass that would end near 55 ms.
      avgTime = (stop - previous);
      previous = stop;
      elapsed = stop - start;
    }
  }

  // reset offsets of the labels
  private void resetOffsets(List labels, int nLabels) {
    // Other labels gather shifts in repel but are never reset or moved here.
    for (int i = 0; i < nLabels; i++) {
      ((Label) labels.get(i)).resetOffsets();
    }
  }

  // collect labels and max size
  private void collect(List labels, int nLabels,
            Dimension dim, int start, Label[] output) {
    for (int i = 0; i < nLabels; i++) {
      Label l = (Label) labels.get(i);
      if (l.getWidth() > dim.width) {
        dim.width = l.getWidth();
      }
      if (l.getHeight() > dim.height) {
        dim.height = l.getHeight();
      }
      // start places the second list right after the first in the shared array.
      output[start + i] = l;
    }
  }

  // apply offsets calculated during collision detection
  private void applyOffsets(List labels, int nLabels, int width, int height) {
    for (int i = 0; i < nLabels; i++) {
      Label l = (Label) labels.get(i);
      // Sticky labels never move, whatever shifts they gathered.
      if (!l.isSticky()) {
        l.translate(l.getTotalOffsetX(), l.getTotalOffsetY());
        if (l.isKeepInBounds()) {
          // Bounds are inclusive pixel coordinates, from 0 to width - 1 and from 0 to height - 1.
          l.clampToBounds(0, 0, width - 1, height - 1);
        }
      }
    }
  }

  // pull a label towards it's preferred location
  private void pullTowardPreferred(Label label) {
    // Pulls 0.5% of the remaining gap each pass, e.g. a gap of 100 gives a bump of 0.5.
    label.addBump((label.getPreferredX() - label.getMinX()) * BUMP_FACTOR,
            (label.getPreferredY() - label.getMinY()) * BUMP_FACTOR);
  }

  // repel force of two labels
  private static void repel(Label l1, Label l2, float repelForce) {
    float delta;

    // relative placement of other
    float dx1 = l1.getMaxX() - l2.getMinX();
    float dx2 = l2.getMaxX() - l1.getMinX();
    float dy1 = l1.getMaxY() - l2.getMinY();
    float dy2 = l2.getMaxY() - l1.getMinY();

    // overlap
    boolean overlap = (dx1 > 0) && (dx2 > 0) && (dy1 > 0) && (dy2 > 0);

    // calculate shift
    if (overlap) {
      // The penetration depth on each axis is the smaller of the two one-sided overlaps.
      dx1 = Math.min(dx1, dx2);
      dy1 = Math.min(dy1, dy2);
      // The shift is capped at MAX_STEP and then given REPEL_FACTOR, so it ranges from 0.2 to 1.2;
      // e.g. a depth of 3 gives 0.6 + 0.2 = 0.8.
      delta = Math.min(Math.abs(Math.min(dx1, dy1)) *
                 SHIFT_FACTOR, MAX_STEP) + REPEL_FACTOR;
    } else {
      // Without overlap, delta comes only from the bump below. A passive pair that does not
      // overlap therefore gets no shift.
      delta = 0;
    }

    // calculate bump
    if (repelForce > 0) {
      if (!overlap) {
        // dist is a squared distance but is compared with REPEL_DISTANCE_SAFE as a plain number;
        // at dist 0 the force term is 8/25 = 0.32.
        float dist = separationSquared(l1, l2, overlap);
        delta += repelForce /
           Math.max(REPEL_DISTANCE_SAFE, dist);
        if (dist < REPEL_DISTANCE_SAFE && !overlap) {
          // Roughly 1/15 of (5 - separation), which becomes negative when the separation is above
          // 5, so it can reduce delta.
          delta += 0.06666667f *
             (REPEL_DISTANCE_NEAR - (float) Math.sqrt(dist));
        }
      }
    }

    // direction
    dx1 = l1.getCenterX() - l2.getCenterX();
    dy1 = l1.getCenterY() - l2.getCenterY();
    float distance = (float) Math.sqrt(dx1 * dx1 + dy1 * dy1);
    if (distance == 0) {
      // coinciding centers: push apart along x, ordered by id
      dx1 = l1.getID() < l2.getID() ? 1 : -1;
      dy1 = 0;
      distance = 1;
    }

    // Dividing by the center distance turns the vector between centers into a unit vector scaled
    // by delta.
    delta /= distance;
    dx1 *= delta;
    dy1 *= delta;

    // Equal and opposite shifts, so every pair's push adds to zero overall.
    l1.addShift(dx1, dy1);
    l2.addShift(-dx1, -dy1);
  }

  // separation square
  private static float separationSquared(Label l1, Label l2, boolean overlap) {
    float other_minx = l2.getMinX();
    float other_maxx = l2.getMaxX();
    float other_miny = l2.getMinY();
    float other_maxy = l2.getMaxY();
    if (overlap) {
      return 0;
    }

    // The outcodes of the other label's corners; a gap counts on an axis only when both corners
    // lie on the same outer side.
    int codeMin = l1.outcode(other_minx, other_miny);
    int codeMax = l1.outcode(other_maxx, other_maxy);

    // A pair that straddles on x keeps dx at 0, so only the y gap counts.
    float dx = 0;

    if (((codeMin & Label.OUT_LEFT) != 0)
      && ((codeMax & Label.OUT_LEFT) != 0)) {
      dx = l1.getMinX() - other_maxx;
    } else if (((codeMin & Label.OUT_RIGHT) != 0)
      && ((codeMax & Label.OUT_RIGHT) != 0)) {
      // For example, l1 max x 10 and other min x 15 give a gap of 5.
      dx = other_minx - l1.getMaxX();
    }

    float dy = 0;
    if (((codeMin & Label.OUT_BELOW) != 0)
      && ((codeMax & Label.OUT_BELOW) != 0)) {
      dy = l1.getMinY() - other_maxy;
    } else if (((codeMin & Label.OUT_ABOVE) != 0)
      && ((codeMax & Label.OUT_ABOVE) != 0)) {
      dy = other_miny - l1.getMaxY();
    }
    // For example, gaps of 3 and 4 give 25, equal to REPEL_DISTANCE_SAFE. repel then adds 8/25 =
    // 0.32 and no near-distance term.
    return dx * dx + dy * dy;
  }
}
