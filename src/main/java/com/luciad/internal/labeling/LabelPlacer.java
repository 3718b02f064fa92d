package com.luciad.internal.labeling;

import java.awt.Dimension;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.hiranabe.vecmath.Vector2f;

/**
 * Class which implements label placement
 */
public class LabelPlacer {

    private static final int maxPasses = 10;

    private static final float stepScale = 0.005f;

    private static final float unitCap = 1;

    private static final float overlapWeight = 0.2f;

    private static final float secondaryWeight = 0.2f;

    static final float separationTarget = 5.0f;

    private static final float nearDistance = 25;

    private static final float noOverlapPenalty = 8;

    private static final int canvasPadding = 20; // (in pixels) added to the maximum label size for the neighbor search range

    static private final double minShift = 0.25; // (in pixels) the minimum shift for a label to be moved

    private float minDistance = 0;

    private float maxDistance = Float.POSITIVE_INFINITY;

    private float allowedAngle = 360;
    private float disallowedStart = 0;
    private float disallowedEnd = 360;

    private boolean allowRotation = true;

    private boolean repelOverlaps = true;

    private boolean pullToAnchor = true;

    public void setRepelOverlaps(boolean repelOverlaps) {
        this.repelOverlaps = repelOverlaps;
    }

    public boolean isRepelOverlaps() {
        return repelOverlaps;
    }

    public void setPullToAnchor(boolean pullToAnchor) {
        this.pullToAnchor = pullToAnchor;
    }

    public boolean isPullToAnchor() {
        return pullToAnchor;
    }

    public void setAllowRotation(boolean allowRotation) {
        this.allowRotation = allowRotation;
    }

    public boolean isAllowRotation() {
        return allowRotation;
    }

    public void setMinDistance(float value) {
        if (value < 0) throw new IllegalArgumentException("Minimum distance should be >= 0, not " + value);
        // Stored squared so distance checks can compare against squared lengths without a square
        // root; the getter takes the root back.
        minDistance = value * value;

    }

    public float getMinDistance() {
        return (float) Math.sqrt(minDistance);
    }

    public void setMaxDistance(float value) {
        if (value < 0) throw new IllegalArgumentException("Maximum distance should be >= 0, not " + value);
        // Squared as well; the default of positive infinity means no maximum and switches the
        // maximum check off in adjustLabel.
        maxDistance = value * value;
    }

    public float getMaxDistance() {
        return (float) Math.sqrt(maxDistance);
    }

    /**
     * Sets the angle (in degrees) of the arc around the anchor in which the label may not be positioned.
     * This angle is relative to the north.
     * @param value should be between 0 and 360 degree
     */
    public void setDisallowedAngle(float value) {
        if (value < 0 || value > 360 ) throw new IllegalArgumentException("Arc angle should be in [0, 360], not " + value);
        // The disallowed arc is centred on north: for value 90 the start is 45 and the end is
        // normalizeAngle(45 + 270), so the arc runs from 45 round through 315.
        allowedAngle = 360 - value;
        float v = (float) com.luciad.geometry.util.GeometryUtil.normalizeAngle(value / 2);
        float w = (float) com.luciad.geometry.util.GeometryUtil.normalizeAngle(v + allowedAngle);
        // allowedAngle is never negative after the range check above, so start is always v and end
        // always w here.
        disallowedStart = allowedAngle >= 0 ? v : w;
        disallowedEnd = allowedAngle >= 0 ? w : v;
    }

    public float getDisallowedAngle() {
        return 360 - allowedAngle;
    }



    /**
     * Positions the labels by repeatedly running layout passes.
     * @param labels list of labels to be positioned
     * @param stickyLabels list of labels that are taken into account but not moved
     * @param maxWidth width in screen coordinates available in map
     * @param maxHeight height in screen coordinates available in map
     * @param duration time in (ms) indicating how long the layout may be performed
     */
    public void placeLabels(List<Label> labels, List<Label> stickyLabels, int maxWidth, int maxHeight, int duration) {
        long start = System.currentTimeMillis();
        long timeSpent = 0;
        int i = 0;
        long previousTime = start;
        long timeLastPass = 0;

        // Stops after maxPasses or when another pass as long as the last one would exceed
        // duration; at least one pass always runs when duration is positive.
        while (i < maxPasses && timeSpent + timeLastPass < duration) {
            runLayoutPass(labels, stickyLabels, maxWidth, maxHeight);
            long newTime = System.currentTimeMillis();
            timeLastPass = newTime - previousTime;
            previousTime = newTime;
            timeSpent = newTime - start;
            i++;
        }

        // Runs even when no pass ran, so every label is always committed, either at its moved or
        // its original position.
        for (Label label : labels) {
            // if the move would be insignificant, keep the label at its original position.
            if (!isMoveNeeded(label)) {
                label.translate(
                        label.getOriginalMinX() - label.getMinX(),
                        label.getOriginalMinY() - label.getMinY());
            }
        }
    }

    /**
     * A shift of a label is needed
     * if the new location differs
     * at least a minShift threshold,
     * else the label will just jump back to its
     * original location.
     */
    private boolean isMoveNeeded(Label label) {
        float dx = label.getOriginalMinX() - label.getMinX();
        float dy = label.getOriginalMinY() - label.getMinY();
        if (Math.abs(dx) < minShift && Math.abs(dy) < minShift) {
            return false;
        }
        return true;
    }

    /**
     * One relaxation step: forces are only accumulated during the sweep and are applied to the
     * normal labels at the end by clampLabels.
     */
    protected void runLayoutPass(List<Label> labels, List<Label> stickyLabels, int maxWidth, int maxHeight) {

        //the sticky labels are added after the normal labels
        Label[] allLabels = new Label[labels.size() + stickyLabels.size()];
        for (int i = 0; i < labels.size(); i++) {
            allLabels[i] = labels.get(i);
        }
        for (int i = 0; i < stickyLabels.size(); i++) {
            Label label = stickyLabels.get(i);
            allLabels[labels.size() + i] = label;
        }

        //compute maximum label size
        Dimension maxSize = new Dimension(0,0);
        // The largest padded size over all labels, sticky ones included, sets the neighbour search
        // window so no overlapping pair falls outside it.
        computeBounds(allLabels, maxSize);

        //prepare normal labels for this pass
        prepareLabels(labels);

        // Sorting must happen before the sweep; the sweep line relies on ascending y order with ID
        // as tie breaker.
        Arrays.sort(allLabels, new YOrderComparator());
        SweepLine s = new SweepLine(allLabels, maxSize.width + canvasPadding, maxSize.height + canvasPadding);

        while (s.hasNext()) {
            s.advance();
            Label currentLabel = s.current();

            applyAnchorForce(currentLabel);

            Iterator labelCursor = s.neighbors();

            //go through neighbors to see where we would want to move to.
            while (labelCursor.hasNext()) {
                Label neighbor = (Label) labelCursor.next();
                //check for overlap and put in the forces
                if(neighbor != currentLabel) {
                    // Each pair is visited from both sides during the sweep, so both labels
                    // receive force twice per pass.
                    separateLabels(currentLabel, neighbor);
                }
            }
        }

        //apply the forces and constraints to the normal labels
        clampLabels(labels, maxWidth, maxHeight);
    }

    private void computeBounds(Label[] allLabels, Dimension maxSize) {
        for (Label label : allLabels) {
            int width = label.getWidth() + (int) (2 * label.getMargin());
            int height = label.getHeight() + (int) (2 * label.getMargin());
            if (label.getRotation() != 0) {
                Rectangle2D r = label.getRotatedBounds();
                // For rotated labels the axis-aligned bounds of the rotated shape replace the
                // plain width and height.
                width = (int) r.getWidth() + (int) (2 * label.getMargin());
                height = (int) r.getHeight() + (int) (2 * label.getMargin());
            }
            if (width > maxSize.width) {
                maxSize.width = width;
            }
            if (height > maxSize.height) {
                maxSize.height = height;
            }
        }
    }

    private void prepareLabels(List<Label> labels) {
        for (Label label : labels) {
            label.clearOffsets();
        }
    }

    /**
     * Pulls the label a small step towards its preferred position
     * @param label Label on which the force will work
     */
    protected void applyAnchorForce(Label label) {
        if (!pullToAnchor) {
            return;
        }
        if (label.isSticky()) {
            return;
        }
        // Moves 0.5% of the remaining gap per pass: a label 200 pixels off its preferred position
        // gets a pull of 1 pixel.
        label.addAttraction(
                (label.getPreferredMinX() - label.getMinX()) * stepScale,
                (label.getPreferredMinY() - label.getMinY()) * stepScale
        );
    }



    // computes the displacement that keeps the label between the minimum and maximum
    // (squared) distance from its anchor point
    private Vector2f computeDistanceCorrection(Label label, float min, float max) {

        Vector2f offset = computeAnchorOffset( label );
        float lengthSqr = offset.lengthSquared();
        double factor = 0;
        // When the anchor is covered by the label, the push direction becomes centre minus anchor,
        // scaled to the minimum length.
        if (label.getRotatedBounds().contains(label.getAnchorX(), label.getAnchorY()) ) { // anchor inside the label
            offset.set(label.getX() - label.getAnchorX(), label.getY() - label.getAnchorY());
            offset.normalize();
            offset.scale(min);
            float secondaryLengthSqr = offset.lengthSquared();
            factor = (1- Math.sqrt(min/secondaryLengthSqr)) * secondaryWeight;
        } else {
            //check if displaced label is outside the maximum radius
            //if it is, give it a pull towards that radius
            if (lengthSqr > max + nearDistance) {
                // Negative factor pulls back towards the maximum: a squared length of 400 with max
                // 100 gives -(1 - 0.5) = -0.5 of the offset.
                factor = -(1 - Math.sqrt(max / lengthSqr));
                //otherwise, it  can be repelled until it is outside the inner circle.
            } else if (lengthSqr < min - nearDistance) {
                // nearDistance acts as a dead band on squared lengths so labels close to either
                // limit are not pushed back and forth.
                factor = 1 - Math.sqrt(lengthSqr / min);
            }
        }
        offset.scale((float)factor);
        return  offset;
    }

    private static boolean isAngleAllowed(float disallowedStart, float disallowedEnd, float allowedAngle, float angle) {
        // A full allowed circle means no disallowed arc, so every angle passes.
        if (allowedAngle >= 360 || allowedAngle <= -360) {
            return true;
        }
        //need to check if its after the disallow arc start point
        //and before the disallow arc end point.
        if (disallowedEnd < disallowedStart) {
            // Special care here: we need to check if our angle is after the disallowed start
            //OR before the dissallowed end
            return angle >= disallowedStart || angle <= disallowedEnd;
        }
        else {
            return angle >= disallowedStart && angle <= disallowedEnd;
        }
    }

    private static float computeAngle(float ax, float ay, float bx, float by) {
        // y is negated to turn screen coordinates upward, then the math direction is converted to
        // a compass bearing measured clockwise from north.
        return (float) com.luciad.geometry.util.GeometryUtil.normalizeAngle(90 - com.luciad.geometry.util.GeometryUtil.direction(ax, -ay, bx, -by) * (180 / Math.PI));
    }

    /**
     * Adds a repulsive force between two labels
     * that overlap or are near each other.
     *
     * @param label     The label for which the displacement is
     *                  computed
     * @param check     The other label that may overlap the label we
     *                  are displacing
     */
    protected void separateLabels(Label label, Label check) {
        //checks for collisions
        float fx,fy,magnitude;
        float weight = 0;
        float collisionForce = 0;
        float rightM = 0;
        float rightP = 0;
        float bottomM = 0;
        float bottomP = 0;

        // related labels get no minimum repulsion
        float minimumRepulsion = Label.areRelated(label, check) ? 0 : noOverlapPenalty;

        if (label.getRotation() == 0) {
            rightM = label.getMinX() - label.getMargin();
            rightP = label.getMaxX() + label.getMargin();
            bottomM = label.getMinY() - label.getMargin();
            bottomP = label.getMaxY() + label.getMargin();
        } else {
            Rectangle2D r = label.getRotatedBounds();
            rightM = (float) r.getMinX() - label.getMargin();
            rightP = (float) r.getMaxX() + label.getMargin();
            bottomM = (float) r.getMinY() - label.getMargin();
            bottomP = (float) r.getMaxY() + label.getMargin();
        }

        float rightM2 = 0;
        float rightP2 = 0;
        float bottomM2 = 0;
        float bottomP2 = 0;
        rightM2 = check.getMinX() - check.getMargin();
        rightP2 = check.getMaxX() + check.getMargin();
        bottomM2 = check.getMinY() - check.getMargin();
        bottomP2 = check.getMaxY() + check.getMargin();

        if (check.getRotation() != 0) {
            Rectangle2D r = check.getRotatedBounds();
            rightM2 = (float) r.getMinX() - check.getMargin();
            rightP2 = (float) r.getMaxX() + check.getMargin();
            bottomM2 = (float) r.getMinY() - check.getMargin();
            bottomP2 = (float) r.getMaxY() + check.getMargin();
        }

        float oXL = rightP - rightM2;
        float oXR = rightP2 - rightM;
        float oYT = bottomP - bottomM2;
        float oYB = bottomP2 - bottomM;
        // Overlap requires positive penetration on all four sides, margins included; touching
        // edges do not count.
        boolean collision = oXL > 0 && oXR > 0 && oYT > 0 && oYB > 0;

        float secondaryForce = 0;

        // Overlap check and force:
        // the labels are pushed by a fraction of the smallest overlap, capped at unitCap
        if (collision) {

            float overlapX = Math.min(oXL, oXR);
            float overlapY = Math.min(oYT, oYB);

            // Push proportional to the smaller overlap: an overlap of 3 by 10 gives min(3 * 0.2,
            // 1) = 0.6.
            weight = Math.min(
                    Math.min(Math.abs(overlapX),
                            Math.abs(overlapY)
                    ) * overlapWeight, unitCap
            );
            collisionForce = repelOverlaps ? overlapWeight : 0;
        }

        // labels do not overlap: repel them based on the squared distance between their bounds
        if (repelOverlaps && minimumRepulsion > 0 && !collision) {
            float squaredGap = computeSeparation(label, check, collision);
            // Penalty falls off with squared gap but is capped at 8 / 25 for gaps below
            // nearDistance.
            secondaryForce = minimumRepulsion / Math.max(nearDistance, squaredGap);
            if (squaredGap < nearDistance && !collision) {
                // Below the near distance an extra push grows as the gap shrinks, reaching 0 at a
                // gap of separationTarget pixels.
                secondaryForce += 0.06666667f * (separationTarget - (float) Math.sqrt(squaredGap));
            }
        }

        fx = label.getX() - check.getX();
        fy = label.getY() - check.getY();

        magnitude = (float) Math.sqrt((fx * fx) + (fy * fy));

        // Coincident centres have no direction, so the lower ID is pushed right and the other left
        // to keep the result deterministic.
        if (magnitude == 0) {
            //this means 2 labels on the same spot!
            //push everything in the ID based direction
            fx = label.getID() < check.getID() ? 1 : -1;
            fy = 0;
            magnitude = 1;
        }
        // Dividing by the distance and multiplying by the offset yields a force of the summed
        // magnitude along the centre line.
        float forcePerUnit = (weight + collisionForce + secondaryForce) / magnitude;

        fx = forcePerUnit * fx;
        fy = forcePerUnit * fy;

        // Equal and opposite forces, so the pair moves apart symmetrically.
        label.addRepulsion(fx, fy);
        check.addRepulsion(-fx, -fy);
    }

    /**
     *
     * @param a Label to separate from b
     * @param b Label to be separated from a
     * @param collision whether the labels overlap
     * @return Squared length of the separation vector, or 0 when the labels overlap
     */
    private static float computeSeparation(
            Label a,
            Label b,
            boolean collision
    ) {
        if (collision) {
            return 0.0f;
        } else {
            final Vector2f v = computeOverlapVector(a, b);
            return v.lengthSquared();
        }
    }

    /**
     *
     * @param label Label from which the offset will be computed
     * @return Vector2f containing the (x,y) displacement vector for the Label, using the master label's position or the anchor point
     */
    public static Vector2f computeAnchorOffset(Label label) {
        // A zero-sized label at the master or anchor point stands in for that point so the box-gap
        // code can be reused.
        Label a = new Label();
        if (label.getParent() != null) {
            a.initialize(0, 0, label.getParent().getX(), label.getParent().getY(), 0, 0,
                    0, 0,0, 0, 0, true, true);
        } else {
            a.initialize(0, 0, label.getAnchorX(), label.getAnchorY(), 0, 0,
                    0, 0,0, 0, 0, true, true);
        }
        return computeOverlapVector(a , label);
    }

    /**
     * Computes where the anchor bounds are relative to the label bounds, using outcodes.
     *
     * @param label Label for which we will compute the displacement.
     * @param anchor Label used as an anchor for the computations.
     * @return Vector containing the displacement vector for label.
     */
    private static Vector2f computeOverlapVector(Label label, Label anchor) {
        float rightM;
        float rightP;
        float bottomM;
        float bottomP;

        if (label.getRotation() == 0) {
            rightM = label.getMinX() - label.getMargin();
            rightP = label.getMaxX() + label.getMargin();
            bottomM = label.getMinY() - label.getMargin();
            bottomP = label.getMaxY() + label.getMargin();
        } else {
            Rectangle2D r = label.getRotatedBounds();
            rightM = (float) r.getMinX() - label.getMargin();
            rightP = (float) r.getMaxX() + label.getMargin();
            bottomM = (float) r.getMinY() - label.getMargin();
            bottomP = (float) r.getMaxY() + label.getMargin();
        }
        float rightM2;
        float rightP2;
        float bottomM2;
        float bottomP2;

        rightM2 = anchor.getMinX() - anchor.getMargin();
        rightP2 = anchor.getMaxX() + anchor.getMargin();
        bottomM2 = anchor.getMinY() - anchor.getMargin();
        bottomP2 = anchor.getMaxY() + anchor.getMargin();
        if (anchor.getRotation() != 0) {
            Rectangle2D r = anchor.getRotatedBounds();
            rightM2 = (float) r.getMinX() - anchor.getMargin();
            rightP2 = (float) r.getMaxX() + anchor.getMargin();
            bottomM2 = (float) r.getMinY() - anchor.getMargin();
            bottomP2 = (float) r.getMaxY() + anchor.getMargin();
        }

        //outcodes of both corners of the anchor bounds
        int testOutCode = computeOutcode(label, rightM2, bottomM2);

        int rightOutCode = computeOutcode(label, rightP2, bottomP2);
        float hDisplacement = 0;
        float vDisplacement = 0;

        //horizontal displacement applies when both corners are on the same side
        if ((testOutCode & 1) != 0 && (rightOutCode & 1) != 0) {
            hDisplacement = -(rightM -  rightP2);
        } else if ( (testOutCode & 4) != 0  &&   (rightOutCode & 4) != 0) {
            hDisplacement =  rightM2 - rightP;

        }

        //check from up or down
        if ((testOutCode & 8) != 0 && (rightOutCode & 8) != 0) {
            vDisplacement =  -(bottomM - bottomP2);
        } else if ((testOutCode & 2) != 0 && (rightOutCode & 2) != 0) {
            vDisplacement = bottomM2 - bottomP;

        }

        return new Vector2f(hDisplacement, vDisplacement);

    }

    private static int computeOutcode(Label label, float x, float y) {
        // Bits: 1 left, 4 right, 8 above, 2 below, all tested against the margin-padded box.
        int testOutCode = 0;
        //use the Cohen-Sutherland-like algorithm to quickly determine where is relative to box
        if (label.getRotation() == 0) {
            if (x < label.getMinX() - label.getMargin())  {
                testOutCode |= 1;// LEFT
            } else if (x > label.getMaxX()  + label.getMargin()) {
                testOutCode |= 4; // RIGHT
            }
            if (y < label.getMinY() - label.getMargin()) {
                testOutCode |= 8;
            } else if (y > label.getMaxY() + label.getMargin()) {
                testOutCode |= 2;
            }
        } else {
            Rectangle2D r = label.getRotatedBounds();
            if (x < r.getMinX() - label.getMargin()) {
                testOutCode |= 1;
            } else if (x > r.getMaxX() + label.getMargin()) {
                testOutCode |= 4;
            }
            if (y < r.getMinY() - label.getMargin()) {
                testOutCode |= 8;
            } else if (y > r.getMaxY() + label.getMargin()) {
                testOutCode |= 2;
            }
        }
        return testOutCode;
    }

    private void clampLabels(List<Label> labels, int maxWidth, int maxHeight) {
        for (Label label : labels) {
            if (!label.isSticky()) {
                adjustLabel(label, maxWidth, maxHeight);
            }
        }
    }

    /**
     *
     * @param label Label to be adjusted according distance/collision constraints
     * @param maxWidth Width of the rendertarget in pixels
     * @param maxHeight Height of the rendertarget in pixels
     */
    protected void adjustLabel(Label label, int maxWidth, int maxHeight) {
        final float forceX = computeForceX(label);
        final float forceY = computeForceY(label);

        // Applies the accumulated forces before the constraints, so the constraints always have
        // the final say for this pass.
        label.translate(forceX, forceY);

        if (label.isVisible()) {
            // The last valid pixel is size minus one, hence the inclusive bounds.
            keepInsideBounds(label, 0, 0, maxWidth - 1, maxHeight - 1);
        }

        if (Math.abs(allowedAngle) < 360) {
            float angle = computeAngle(label.getAnchorX(), label.getAnchorY(), label.getX(), label.getY());

            //add on the polygon angle at the anchor to get the correct angle on the screen
            float disallowedStart = this.disallowedStart;
            float disallowedEnd = this.disallowedEnd;
            // NaN means no anchor angle; otherwise the arc is rotated with the geometry at the
            // anchor.
            if (!Float.isNaN(label.getAnchorAngle())) {
                disallowedStart = (float) com.luciad.geometry.util.GeometryUtil.normalizeAngle(disallowedStart + label.getAnchorAngle());
                disallowedEnd = (float) com.luciad.geometry.util.GeometryUtil.normalizeAngle(disallowedEnd + label.getAnchorAngle());
            }

            if (!isAngleAllowed(disallowedStart, disallowedEnd, allowedAngle, angle)) {
                if (allowRotation) {
                    Vector2f anchorOffset = new Vector2f(label.getX() - label.getAnchorX(),
                                                         label.getY() - label.getAnchorY()
                    );
                    Vector2f origin = new Vector2f(label.getX() - label.getAnchorX(),
                                                   label.getY() - label.getAnchorY());
                    double delta;
                    double deltaToStart = com.luciad.geometry.util.GeometryUtil.normalizeAngle(angle - disallowedStart);
                    double deltaToEnd = com.luciad.geometry.util.GeometryUtil.normalizeAngle(angle - disallowedEnd);
                    // Rotates around the anchor by the smaller angle to an arc edge, keeping the
                    // distance to the anchor unchanged. Screen y points down, so the rotation
                    // below turns clockwise and goes back by the angle.
                    delta = -(Math.abs(deltaToStart) < Math.abs(deltaToEnd) ? deltaToStart : deltaToEnd);
                    anchorOffset.set((float)(Math.cos(Math.PI / 180 * delta) * origin.x - Math.sin(Math.PI / 180 * delta) * origin.y),
                                     (float)(Math.sin(Math.PI / 180 * delta) * origin.x + Math.cos(Math.PI / 180 * delta) * origin.y)

                    );
                    label.translate(anchorOffset.x - origin.x, anchorOffset.y - origin.y);
                } else {
                    //just don't show the label.
                    label.setMarked(false);
                }
            }
        }

        if(minDistance > 0 || maxDistance != Float.POSITIVE_INFINITY) {
            Vector2f forcedDisplacement = computeDistanceCorrection(label, minDistance, maxDistance);
            if(forcedDisplacement.lengthSquared() > 0) {
                if (allowRotation) {
                    // Only 60% of the correction is applied per pass so the constraint settles
                    // over several passes instead of overshooting.
                    forcedDisplacement.scale(0.6f);
                    label.translate(forcedDisplacement.x, forcedDisplacement.y);
                } else {
                    //just don't show the label.
                    label.setMarked(false);
                }
            }
        }
    }

    private float computeForceX(Label label) {
        float dx = label.getForceX() + label.getOffsetForceX();

        if (label.getChildren() != null) {
            int size = label.getChildren().size();
            for (Label satellite : label.getChildren()) {
                // Only the satellite offset force is divided by 1 + satellites; its own force is
                // added in full.
                dx += satellite.getForceX() + satellite.getOffsetForceX() / (1 + size);
            }
        }
        return dx;
    }

    private float computeForceY(Label label) {
        float dy = label.getForceY() + label.getOffsetForceY();
        if (label.getChildren() != null) {
            int size = label.getChildren().size();
            for (Label satellite : label.getChildren()) {
                dy += satellite.getForceY() + satellite.getOffsetForceY() / (1 + size);
            }
        }
        return dy;
    }

    /**
     * Slides the label back into the visible screen
     * @param label Label to be adjusted
     * @param minX Boundings of the rendertarget in pixels
     * @param minY Boundings of the rendertarget in pixels
     * @param maxX Boundings of the rendertarget in pixels
     * @param maxY Boundings of the rendertarget in pixels
     */
    private static void keepInsideBounds(Label label, int minX, int minY, int maxX, int maxY) {
        // Labels with a master are not clamped here.
        if (label.getParent() == null) {
            float minRX = label.getMinX() - label.getMargin();
            float maxRX = label.getMaxX() + label.getMargin();
            float minRY = label.getMinY() - label.getMargin();
            float maxRY = label.getMaxY() + label.getMargin();

            if (label.getRotation() != 0) {
                Rectangle2D r = label.getRotatedBounds();
                minRX = (float) r.getMinX() - label.getMargin();
                maxRX = (float) r.getMaxX() + label.getMargin();
                minRY = (float) r.getMinY() - label.getMargin();
                maxRY = (float) r.getMaxY() + label.getMargin();
            }

            if (label.getChildren() != null) {
                for (Label l : label.getChildren()) {
                    if (l.getRotation() == 0) {
                        minRX = Math.min(minRX, l.getMinX() - l.getMargin());
                        maxRX = Math.max(maxRX, l.getMaxX() + l.getMargin());
                        minRY = Math.min(minRY, l.getMinY() - l.getMargin());
                        maxRY = Math.max(maxRY, l.getMaxY() + l.getMargin());

                    } else {
                        Rectangle2D r = l.getRotatedBounds();
                        minRX = Math.min(minRX, (float) r.getMinX() - l.getMargin());
                        maxRX = Math.max(maxRX, (float) r.getMaxX() + l.getMargin());
                        minRY = Math.min(minRY, (float) r.getMinY() - l.getMargin());
                        maxRY = Math.max(maxRY, (float) r.getMaxY() + l.getMargin());
                    }
                }
            }
            // The left and top edges win when the group is larger than the view.
            if (minRX < minX) {
                label.translate(minX - minRX, 0);
            } else {
                if (maxRX > maxX) {
                    label.translate(maxX - maxRX, 0);
                }
            }
            if (minRY < minY) {
                label.translate(0, minY - minRY);
            } else {
                if (maxRY > maxY) {
                    label.translate(0, maxY - maxRY);
                }
            }
        }
    }
}
