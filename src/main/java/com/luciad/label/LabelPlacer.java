/*
 * Turns each visited object into Label entries, one per label and sub-label, using the layer's
 * painters. An object gets no entries if it is selected during a regular pass, has no label
 * painter, or its anchor point throws BoundsException. For each entry the placer works out a
 * priority, a stored or default location, stickiness, pixel bounds and a preferred anchor.
 * Sub-label 0 becomes the parent, and every later sub-label of the same label is added to it as a
 * child. The bounds and point fields are scratch buffers that the painter calls overwrite for
 * every entry.
 */
package com.luciad.label;

import com.luciad.util.BoundsException;
import com.luciad.util.ObjectFunction;
import com.luciad.view.LabelLocation;
import com.luciad.view.gxy.GXYContext;
import com.luciad.view.gxy.GXYEditableLabelPainter;
import com.luciad.view.gxy.GXYLabelLocationsLayer;
import com.luciad.view.gxy.GXYLabelPainter;
import com.luciad.view.gxy.GXYLayer;
import com.luciad.view.gxy.GXYMultiLabelPainter;
import com.luciad.view.gxy.GXYMultiLabelPriorityProvider;
import com.luciad.view.gxy.GXYView;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.List;
import java.util.Objects;

/**
 * Fills the shared labels list with one Label per label and sub-label of each object it is
 * applied to. Writing starts at the offset given to the constructor. Existing entries are
 * overwritten in place, and the list only grows. setContext must be called before applyOn or
 * placeLabels.
 */
class LabelPlacer implements ObjectFunction {
    private List labels;
    private Graphics g;
    private GXYContext gc;
    private Rectangle labelBounds;
    private Point anchorPoint;
    private Point labelOffset;
    private Point labelAnchor;
    private boolean stickyOnly;
    /**
     * Next position to write in labels; it goes up by one for each entry, and getLabelIndex
     * reports it so the caller knows how far the list is filled.
     */
    private int fOffset;
    private LabelLocation labelLocation;
    /**
     * Copied into each entry as its layer index.
     */
    private int sequence;
    final LabelDeclutter labeler;

    public LabelPlacer(LabelDeclutter labeler, Graphics g, List labels, int offset, boolean stickyOnly) {
        this.labeler = labeler;
        this.labelBounds = new Rectangle();
        this.anchorPoint = new Point(-1, -1);
        this.labelOffset = new Point(-1, -1);
        this.labelAnchor = new Point(-1, -1);
        this.g = g;
        this.labels = labels;
        this.fOffset = offset;
        this.stickyOnly = stickyOnly;
    }

    /**
     * Must run before placeLabels, which dereferences gc. A label-locations layer creates its own
     * LabelLocation type so that getLabelLocationSFCT can fill it.
     */
    public void setContext(GXYContext context) {
        this.gc = context;
        if (this.gc.getGXYLayer() instanceof GXYLabelLocationsLayer) {
            this.labelLocation = ((GXYLabelLocationsLayer)this.gc.getGXYLayer()).getLabelLocations().createLabelLocation();
        } else {
            this.labelLocation = new LabelLocation();
        }
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getLabelIndex() {
        return this.fOffset;
    }

    @Override
    public boolean applyOn(Object object) throws IllegalArgumentException {
        return this.placeLabels(object, true);
    }

    /**
     * Returns true on every path so the traversal moves on to the next object. A non-regular pass
     * also covers selected objects and forces every priority to MIN_PRIORITY.
     */
    public boolean placeLabels(Object object, boolean regularPass) throws IllegalArgumentException {
        GXYLayer layer = this.gc.getGXYLayer();
        GXYView view = this.gc.getGXYView();
        if (regularPass && layer.isSelected(object)) {
            return true;
        } else {
            GXYLabelPainter labelPainter = layer.getGXYLabelPainter(object);
            if (labelPainter == null) {
                return true;
            } else {
                try {
                    // Fills anchorPoint in view pixels; an object whose anchor cannot be computed
                    // gets no labels.
                    layer.getGXYPainter(object).anchorPointSFCT(this.g, 1, this.gc, this.anchorPoint);
                } catch (BoundsException e) {
                    return true;
                }

                GXYMultiLabelPainter multiLabelPainter = null;
                if (labelPainter instanceof GXYMultiLabelPainter) {
                    multiLabelPainter = (GXYMultiLabelPainter)labelPainter;
                }

                GXYEditableLabelPainter editablePainter = null;
                if (labelPainter instanceof GXYEditableLabelPainter) {
                    editablePainter = (GXYEditableLabelPainter)labelPainter;
                }

                GXYLabelLocationsLayer locationsLayer = null;
                if (layer instanceof GXYLabelLocationsLayer) {
                    locationsLayer = (GXYLabelLocationsLayer)layer;
                }

                int labelCount = multiLabelPainter == null ? 1 : multiLabelPainter.getLabelCount(this.g, this.gc);

                for(int labelIndex = 0; labelIndex < labelCount; ++labelIndex) {
                    // A BoundsException skips the remaining sub-labels of this label only. Entries
                    // already written for its earlier sub-labels stay, and fOffset stays past
                    // them.
                    try {
                        if (multiLabelPainter != null) {
                            multiLabelPainter.setLabelIndex(labelIndex);
                        }

                        int subLabelCount = multiLabelPainter == null ? 1 : multiLabelPainter.getSubLabelCount(labelIndex);
                        // Set by sub-label 0, which the inner loop always visits first, so later
                        // sub-labels can be attached to it.
                        Label firstEntry = null;

                        for(int subLabelIndex = 0; subLabelIndex < subLabelCount; ++subLabelIndex) {
                            if (multiLabelPainter != null) {
                                multiLabelPainter.setSubLabelIndex(subLabelIndex);
                            }

                            int priority = 0;
                            // Uses a per-sub-label priority when the provider supports it,
                            // otherwise one priority for the whole object, and 0 when no provider
                            // is set.
                            if (this.labeler.labelLocations != null) {
                                if (this.labeler.labelLocations instanceof GXYMultiLabelPriorityProvider) {
                                    priority = ((GXYMultiLabelPriorityProvider)this.labeler.labelLocations).getPriority(object, labelIndex, subLabelIndex, this.gc);
                                } else {
                                    priority = this.labeler.labelLocations.getObjectPriority(object, this.gc);
                                }
                            }

                            if (!regularPass) {
                                priority = LabelDeclutter.MIN_PRIORITY;
                            }

                            this.labeler.retrieveDesiredLabelLocation(this.g, this.gc, object, labelIndex, subLabelIndex, this.labelOffset);
                            // Without a stored location, the location falls back to the desired
                            // offset with index -1 and rotation 0.
                            boolean hasStoredLocation = locationsLayer != null && locationsLayer.getLabelLocations().getLabelLocationSFCT(object, labelIndex, subLabelIndex, view, this.labelLocation);
                            if (!hasStoredLocation) {
                                this.resetLocation(this.labelOffset, this.labelLocation);
                            }

                            boolean selectedSticky = this.labeler.paintingEnabled && layer.isSelected(object);
                            // A label is sticky when its painter is not editable, when its object
                            // is selected while painting is enabled, or when its stored location
                            // is sticky.
                            boolean sticky = editablePainter == null || selectedSticky || this.labelLocation.isSticky();
                            // In a normal pass every non-sticky label is reset to its desired
                            // offset. In a sticky-only pass a non-sticky label keeps its stored
                            // location only when it has a negative location index and is either
                            // painted or has no locations layer.
                            if (!sticky && (!this.stickyOnly || locationsLayer != null && !locationsLayer.getLabelLocations().isPainted(object, labelIndex, subLabelIndex, view) || this.labelLocation.getLocationIndex() >= 0)) {
                                this.resetLocation(this.labelOffset, this.labelLocation);
                            }

                            if (editablePainter != null) {
                                editablePainter.setLabelLocation(this.labelLocation);
                                editablePainter.setLabelIndex(labelIndex);
                                editablePainter.setSubLabelIndex(subLabelIndex);
                            } else {
                                labelPainter.setLocationIndex(this.labelLocation.getLocationIndex());
                            }

                            double labelRotation = labelPainter.labelBoundsSFCT(this.g, 16, this.gc, this.labelBounds);
                            float x = this.labelBounds.x;
                            float y = this.labelBounds.y;
                            // labelBounds holds whole pixels, so the fractional part of the stored
                            // location is added back. For example, a location x of 12.75 adds 0.75
                            // to the bounds x.
                            if (editablePainter != null) {
                                x += this.fractionalPart(this.labelLocation.getLocationX());
                                y += this.fractionalPart(this.labelLocation.getLocationY());
                            }

                            // The preferred point starts as the object anchor plus the desired
                            // offset. For editable painters it is shifted so that it lines up with
                            // the label's minimum corner. For example, anchor 100 plus offset 10,
                            // with the label anchor at 60 and bounds x at 50, gives 110 - (60 -
                            // 50) = 100.
                            int anchorX = this.anchorPoint.x + this.labelOffset.x;
                            int anchorY = this.anchorPoint.y + this.labelOffset.y;
                            if (editablePainter != null) {
                                editablePainter.labelAnchorPointSFCT(this.g, 1, this.gc, this.labelAnchor);
                                anchorX -= this.labelAnchor.x - this.labelBounds.x;
                                anchorY -= this.labelAnchor.y - this.labelBounds.y;
                            } else {
                                this.labelAnchor.setLocation(this.labelBounds.x, this.labelBounds.y);
                            }

                            // Reuse an existing entry where possible, otherwise append a new one
                            Label entry;
                            // Entries below the list size are reused in place; the list is only
                            // appended at its end.
                            if (this.fOffset < this.labels.size()) {
                                entry = (Label)this.labels.get(this.fOffset);
                            } else {
                                entry = Label.createEmpty();
                                this.labels.add(entry);
                            }

                            // keepInBounds is true only when the object's anchor lies inside the
                            // view, so labels of off-screen objects are never clamped.
                            entry.init(layer, this.sequence, object, this.labelLocation.getLocationX(), this.labelLocation.getLocationY(), anchorX, anchorY, x, y, this.labelBounds.width, this.labelBounds.height, labelRotation, this.labelLocation.getLocationIndex(), priority, labelIndex, subLabelIndex, this.labelLocation.getLabelEditMode(), sticky, this.isInView(this.anchorPoint, view));
                            if (subLabelIndex == 0) {
                                firstEntry = entry;
                            } else {
                                Objects.requireNonNull(firstEntry).addChild(entry);
                            }

                            ++this.fOffset;
                            if (LabelDeclutter.sLogger.isTraceEnabled()) {
                                // Debug markers for the anchor points
                                this.g.setColor(Color.black);
                                // Black marks the preferred point before the editable correction,
                                // and blue marks the label anchor.
                                this.g.drawRect(this.anchorPoint.x + this.labelOffset.x, this.anchorPoint.y + this.labelOffset.y, 2, 2);
                                this.g.setColor(Color.blue);
                                this.g.drawRect(this.labelAnchor.x, this.labelAnchor.y, 2, 2);
                            }
                        }
                    } catch (BoundsException e) {
                    }
                }

                return true;
            }
        }
    }

    private boolean isInView(Point point, GXYView view) {
        // The test is half-open, so a point exactly at the view's width or height counts as
        // outside.
        return point.x >= 0 && point.y >= 0 && point.x < view.getWidth() && point.y < view.getHeight();
    }

    private void resetLocation(Point offset, LabelLocation location) {
        location.setLocationX(offset.x);
        location.setLocationY(offset.y);
        location.setLocationIndex(-1);
        location.setRotation(0.0);
    }

    private float fractionalPart(float value) {
        // The cast truncates toward zero, so 12.75 gives 0.75 and -3.25 gives -0.25.
        return value - (int)value;
    }
}
