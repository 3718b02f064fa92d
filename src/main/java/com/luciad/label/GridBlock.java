package com.luciad.label;

import java.util.ArrayList;
import java.util.List;

/**
 * This class holds the actual bounds and content of a certain block. It keeps
 * elements in a list and allows fast determination whether an element is
 * interacting with a given bounds.
 *
 */
class GridBlock {

    /* may the bounds of the block grow? */
    private boolean expandable;

    /* Bounds of the block */
    com.luciad.shape.i bounds;

    /* Elements in the Block */
    List<Object> elements;

    final SpatialGridIndex owner;

    /**
     * A fixed-size grid block.
     */
    public GridBlock(SpatialGridIndex owner, com.luciad.shape.i bounds) {
        this.owner = owner;
        this.expandable = false;
        elements = new ArrayList<Object>();
        this.bounds = bounds;
    }

    /**
     * Passing true lets add grow the bounds so that any element is accepted.
     */
    public GridBlock(SpatialGridIndex owner, com.luciad.shape.i bounds, boolean variableSizeBlock) {
        this(owner, bounds);
        this.expandable = variableSizeBlock;
    }

    public com.luciad.shape.i getShape() {
        return bounds;
    }

    /* Add-methods */
    public boolean add(com.luciad.shape.h bounded) {
        com.luciad.shape.i b = bounded.getBounds();
        // The block must contain the element entirely; overlapping is not enough.
        boolean interacts = bounds.contains2D(b);
        if (expandable && !interacts) {
            // Grows a clone instead of editing in place. For the superBlock, the initial bounds
            // are the index's shared bounds object.
            com.luciad.shape.shape2D.m newBounds = bounds.cloneAs2DEditableBounds();
            newBounds.setTo2DUnion(b);
            this.bounds = newBounds;
            interacts = true;
        }
        if (interacts) {
            elements.add(bounded);
            // Registered in the owner's map so update and remove find the block without scanning.
            owner.blockByElement.put(bounded, this);
            return true;
        } else {
            return false;
        }
    }

    /* Remove-methods */
    public void remove(Object element) {
        // Leaves the owner's map alone; SpatialGridIndex.remove drops that entry itself.
        elements.remove(element);
    }

    public int applyTo(com.luciad.shape.i bounds,
            boolean reliable,
            com.luciad.util.ObjectFunction visitor,
            double minimalEnclosedWidth,
            double minimalEnclosedHeight,
            boolean zeroSizedEnclosedIsOK)
            throws InterruptedException {
        int elementsVisited = 0;
        // The whole block is skipped when its bounds miss the query.
        if (this.bounds.interacts2D(bounds)) {
            for (int i = 0; i < elements.size(); i++) {
                com.luciad.shape.h element = (com.luciad.shape.h) elements.get(i);
                com.luciad.shape.i b1 = element.getBounds();
                // accept the element if it reaches the minimal width or height
                // (or is zero-sized and zero-sized is ok), and, when reliable,
                // really interacts with the given bounds
                if ((b1.getWidth() >= minimalEnclosedWidth || b1.getHeight() >= minimalEnclosedHeight
                        || zeroSizedEnclosedIsOK && b1.getWidth() == 0 && b1.getHeight() == 0)
                        && (!reliable || b1.interacts2D(bounds))) {
                    // A false result stops the entire query by throwing the shared signal.
                    if (!visitor.applyOn(element)) {
                        throw SpatialGridIndex.interruptSignal;
                    }
                    else {
                        elementsVisited++;
                    }
                }
            }
        }
        return elementsVisited;
    }
}
