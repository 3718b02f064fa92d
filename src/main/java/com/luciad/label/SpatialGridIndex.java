/*
 * Splits fixed reference bounds into a columns-by-rows grid of GridBlocks, plus one expandable
 * superBlock for elements that fit in no grid block. insert first tries the block computed from
 * the element's location, then scans every block, and finally falls back to the superBlock.
 * blockByElement maps each element, by identity, to the block that holds it; update and remove
 * rely on it, so an element sits in exactly one block. Queries visit the superBlock first and then
 * every grid block. Public methods that change or read the contents share the object lock.
 */
package com.luciad.label;

import com.luciad.shape.shape2D.aO;
import com.luciad.util.OutOfBoundsException;

import java.awt.Graphics;
import java.util.IdentityHashMap;

/**
 * This class keeps a SpatialIndex structure.
 */
class SpatialGridIndex implements com.luciad.shape.h {

    /** Global exception used to interrupt iterations */
    static final InterruptedException interruptSignal = new InterruptedException();

    /**
     * Fixed layout used for block geometry and index computation; it is unaffected by what insert
     * does to bounds.
     */
    private com.luciad.shape.b.v referenceBounds;

    private com.luciad.shape.b.v bounds;

    /**
     * Defaults used when the constructor receives a value of 1 or less.
     */
    private int columns = 2;
    private int rows = 2;

    /** Map providing fast access to the grid block of a given element */
    IdentityHashMap<com.luciad.shape.h, GridBlock> blockByElement = new IdentityHashMap<com.luciad.shape.h, GridBlock>();

    // the grid blocks
    private GridBlock[][] blocks;
    // bounding block for 'super bounds'
    private GridBlock superBlock;

    /**
     * Reused for each corner in paintBounds instead of allocating a new point per corner.
     */
    private aO scratchShape = new aO();

    public SpatialGridIndex(com.luciad.shape.b.v bounds, int columns, int rows) {
        this.referenceBounds = bounds.cloneAs3DEditableBounds();
        this.bounds = bounds;

        // Requesting 1 or fewer columns or rows keeps the default of 2, so the grid always has at
        // least 4 blocks.
        if (columns > 1) {
            this.columns = columns;
        }
        if (rows > 1) {
            this.rows = rows;
        }

        initBlocks();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.luciad.shape.h#getBounds()
     */
    public com.luciad.shape.i getBounds() {
        return bounds;
    }

    public synchronized boolean contains(Object element) {
        return element instanceof com.luciad.shape.h && blockByElement.containsKey(element);
    }

    /**
     * Create grid blocks
     */
    private void initBlocks() {
        // The first index steps along y by height/columns and the second along x by width/rows.
        // For example, with 2 columns and 4 rows over an 80 by 40 reference, each block is 20 by
        // 20, and blocks[1][2] covers x 40 to 60 and y 20 to 40.
        this.blocks = new GridBlock[columns][rows];

        double blockWidth = referenceBounds.getWidth() / rows;
        double blockHeight = referenceBounds.getHeight() / columns;
        double startX = referenceBounds.getLocation().getX();
        double startY = referenceBounds.getLocation().getY();

        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rows; j++) {

                com.luciad.shape.shape2D.m blockBounds = referenceBounds.cloneAs2DEditableBounds();
                blockBounds.setWidth(blockWidth);
                blockBounds.setHeight(blockHeight);
                blockBounds.move2D(startX + (j * blockWidth), startY + (i * blockHeight));

                blocks[i][j] = new GridBlock(this, blockBounds);
            }
        }

        // initialize the superBlock with the bounds of the index.
        this.superBlock = new GridBlock(this, this.bounds, true); // true:
                                                                    // grow if
                                                                    // needed
    }

    /* Add-methods */
    public synchronized void insert(com.luciad.shape.h bounded) {

        boolean blockFixed = false;
        com.luciad.shape.i elBounds = bounded.getBounds();
        // Uses the same axis scaling as initBlocks. With the 80 by 40 example above, an element at
        // (45, 30) gives i = 2*30/40 = 1 and j = 4*45/80 = 2. A location left of or below the
        // reference, or beyond it, gives an out-of-range index that the check below skips.
        int i = (int) ((this.columns * (elBounds.getLocation().getY() - referenceBounds.getLocation().getY())) / referenceBounds.getHeight());
        int j = (int) ((this.rows * (elBounds.getLocation().getX() - referenceBounds.getLocation().getX())) / referenceBounds.getWidth());

        if (SpatialElementList.traceEnabled) {
            SpatialElementList.sLogger.trace(" addElement:  Trying block [" + i + "," + j + "] : ");
        }

        if (i >= 0 && i < columns && j >= 0 && j < rows) {
            // GridBlock.add accepts only bounds fully contained in the block. An element crossing
            // a block edge therefore fails here even when its location lies inside the block.
            blockFixed = blocks[i][j].add(bounded);
        }

        if (SpatialElementList.traceEnabled) {
            SpatialElementList.sLogger.trace(" addElement: accepted = " + blockFixed);
        }

        // The scan stops at the first block that contains the element. Since the computed block
        // already failed, this mainly catches elements whose location lies outside the grid.
        for (int k = 0; k < columns && !blockFixed; k++) {
            for (int l = 0; l < rows && !blockFixed; l++) {
                blockFixed = blocks[k][l].add(bounded);
            }
        }

        // if no suitable block is found, default to superBlock
        if (!blockFixed) {
            // The superBlock is expandable, so this call always succeeds and grows its bounds when
            // needed.
            superBlock.add(bounded);
        }

        // update bounds
        this.bounds.g(elBounds);
    }

    // re-insert the element when its block no longer contains it
    public synchronized void update(com.luciad.shape.h bounded) {
        // An element that is not in the map is ignored, so update never adds new elements.
        GridBlock container = blockByElement.get(bounded);
        // Remove and reinsert run under the same lock, so other synchronized calls never see the
        // element missing.
        if (container != null && !container.bounds.contains2D(bounded.getBounds())) {
            remove(bounded);
            insert(bounded);
        }
    }

    /* Remove-methods */
    public synchronized void remove(com.luciad.shape.h bounded) {
        // Removing from the map first yields the block to clean up. Unknown elements are a no-op.
        GridBlock container = blockByElement.remove(bounded);
        if (container != null) {
            container.remove(bounded);
        }
    }

    public synchronized void removeAllElements() {
        // remove contents if present
        if (this.blocks != null) {
            for (int i = 0; i < columns; i++) {
                for (int j = 0; j < rows; j++) {
                    if (blocks[i][j] != null) {
                        blocks[i][j].elements.clear();
                    }
                }
            }
        }

        if (superBlock != null) {
            superBlock.elements.clear();
        }

        blockByElement.clear();
    }

    public synchronized int applyOnInteract2DBounds(com.luciad.shape.i bounds,
            boolean reliable,
            com.luciad.util.ObjectFunction visitor,
            double minimalRelevantWidth,
            double minimalRelevantHeight,
            double minimalEnclosedWidth,
            double minimalEnclosedHeight,
            boolean zeroSizedEnclosedIsOK) {

        int elementsVisited=0;
        try {
            // The superBlock is visited first, then the grid blocks in index order. Each element
            // is stored in only one block, so the visitor sees it at most once per call.
            elementsVisited = superBlock.applyTo(bounds, reliable, visitor, minimalEnclosedWidth, minimalEnclosedHeight,
                                                 zeroSizedEnclosedIsOK);
            for (int i = 0; i < columns; i++) {
                for (int j = 0; j < rows; j++) {
                    elementsVisited += blocks[i][j].applyTo(bounds, reliable, visitor, minimalEnclosedWidth, minimalEnclosedHeight,
                                                        zeroSizedEnclosedIsOK);
                }
            }
        } catch (InterruptedException ie) {
           // interrupted
        }
        
        return elementsVisited;
    }

    public void printBlockSizes() {
        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rows; j++) {
                int v = 0;
                if (blocks[i][j].elements != null) {
                    v = blocks[i][j].elements.size();
                }

                if (SpatialElementList.sLogger.isTraceEnabled()) {
                    // The guard checks trace level while the message goes out at debug level.
                    SpatialElementList.sLogger.debug("Size of block [" + i + "," + j + "] : " + v);
                }
            }
        }

        int s = 0;
        if (superBlock.elements != null) {
            s = superBlock.elements.size();
        }

        if (SpatialElementList.sLogger.isTraceEnabled()) {
            SpatialElementList.sLogger.debug("Size of super block : " + s);
        }
    }

    public void paintBounds(Graphics g, com.luciad.view.gxy.o e) {

        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rows; j++) {
                try {
                    com.luciad.shape.i b = blocks[i][j].getShape();
                    // Each block's corners are passed in turn, starting and ending at its
                    // location: (x, y+h), (x+w, y+h), (x+w, y), and back to the location.
                    e.getGXYPen().a(b.getLocation(), e.bEV(), e.ghp());

                    scratchShape.move2D(b.getLocation().getX(), b.getLocation().getY() + b.getHeight());
                    e.getGXYPen().a(scratchShape, e.bEV(), e.ghp(), g);

                    scratchShape.move2D(b.getLocation().getX() + b.getWidth(),
                            b.getLocation().getY() + b.getHeight());
                    e.getGXYPen().a(scratchShape, e.bEV(), e.ghp(), g);

                    scratchShape.move2D(b.getLocation().getX() + b.getWidth(), b.getLocation().getY());
                    e.getGXYPen().a(scratchShape, e.bEV(), e.ghp(), g);

                    e.getGXYPen().a(b.getLocation(), e.bEV(), e.ghp(), g);
                } catch (OutOfBoundsException le) {
                    // ignore
                }
            }
        }
    }
}
