/*
 * Keeps elements in an ArrayList for order and positional access, and mirrors each one in a
 * SpatialGridIndex for area queries. Add, remove and change calls update both structures and then
 * fire the matching model event through the superclass. The index only learns about moved geometry
 * through elementChanged, elementsChanged or allElementsChanged. Order and position queries read
 * the list, while contains and area queries go through the index. The index is rebuilt from the
 * list whenever the index field is null.
 */
package com.luciad.label;

import com.luciad.model.aa;
import com.luciad.util.OutOfBoundsException;

import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

/**
 * <p>
 * This class implements a list of ILcdBounded objects. The objects are
 * stored in a list. An internal
 * spatial index structure is created to speed up operations like applyOnInteract2DBounds
 * </p>
 * <p>
 * Note that adding new objects must take place by element, to keep
 * the bounds structure up to date. If objects are changed the
 * elementChanged or allElementsChanged should be used to notify
 * changes of (geometry) of the objects.
 * </p>
 */
public class SpatialElementList extends com.luciad.model.a implements com.luciad.model.c, com.luciad.model.l {

    /**
     * Shared with SpatialGridIndex, which writes its insert trace and block sizes to this logger.
     */
    static com.luciad.util.logging.Logger sLogger = com.luciad.util.logging.LoggerFactory.getLogger(
            SpatialElementList.class.getName());

    /* debug flag */
    static boolean traceEnabled = false;


    /* Variable to hold the actual behavior of the list */
    private transient SpatialGridIndex index;

    /**
     * Insertion-ordered elements. The bulk path of removeElements replaces this list with a new
     * one, so a reference taken earlier can go stale.
     */
    private List<Object> fObjects;

    /**
     * The same object is handed to the index as its bounds, and getBounds falls back to it when
     * the index reports none.
     */
    private com.luciad.shape.b.v bounds;

    /**
     * Kept so that ensureIndex can rebuild the index with the same grid. The index itself turns
     * any value below 2 into 2.
     */
    private final int columns;
    private final int rows;

    static {
        OutOfBoundsException.register(new byte[]{-117, -9, 89, 109, -16, 105, 84, 11, -77, 77, -127, -27, -119});
    }

    /**
     * Create the gridlist with the given bounds and an 8 by 8 grid
     * */
    public SpatialElementList(com.luciad.shape.i bounds) {
        // Delegates with an 8 by 8 grid, which gives 64 fixed blocks inside the index.
        this(bounds, 8, 8);
    }

    /**
     * Create the gridlist with the given bounds
     * */
    public SpatialElementList(com.luciad.shape.i bounds, int columns, int rows) {

        // initialize the list that contains the elements.
        fObjects = new ArrayList<Object>();

        this.bounds = bounds.cloneAs3DEditableBounds();

        this.columns = columns;
        this.rows = rows;

        // Built eagerly here, so ensureIndex only rebuilds it when the field has become null.
        index = new SpatialGridIndex(this.bounds, this.columns, this.rows);

        setModelDescriptor(new aa());
    }

    /**
     * Lazily recreates the index and reinserts every element of fObjects in list order. Every
     * public operation reaches the index through this method rather than through the field.
     */
    private SpatialGridIndex ensureIndex() {
        if (index == null) {
            index = new SpatialGridIndex(bounds, columns, rows);
            for (com.luciad.shape.h h : ((List<com.luciad.shape.h>) (List) fObjects)) {
                index.insert(h);
            }
        }
        return index;
    }

    public Enumeration elements() {
        com.luciad.internal.util.c.a.a.l(this);
        // The ArrayList iterator is fail-fast: changing the list while enumerating makes the next
        // nextElement throw ConcurrentModificationException. After a bulk removal, an older
        // enumeration keeps walking the replaced list.
        return new IteratorEnumeration(fObjects.iterator());
    }

    /* Add-methods */
    public void addElement(Object element, int elementIsAddedCode)
            throws IllegalArgumentException {
        try {
            // The cast runs before any state changes, so an element that is not a
            // com.luciad.shape.h leaves both list and index untouched. It is then reported as an
            // IllegalArgumentException.
            ensureIndex().insert((com.luciad.shape.h) element);
            fObjects.add(element);
            super.elementAdded(element, elementIsAddedCode);
        } catch (ClassCastException e) {
            throw new IllegalArgumentException("Cannot add[" + element + "]: not ILcdBounded");
        }
    }

    public boolean canAddElement(Object element) {
        return element instanceof com.luciad.shape.h;
    }

    /* Remove-methods */
    public void removeElement(Object element,
                              int elementIsRemovedCode) throws IllegalArgumentException {
        try {
            // The index removes by identity, while the list removes by equals. The removal event
            // fires only if the list actually held the element.
            ensureIndex().remove((com.luciad.shape.h) element);
            if (fObjects.remove(element)) {
                super.elementRemoved(element, elementIsRemovedCode);
            }
        } catch (ClassCastException e) {
            throw new IllegalArgumentException("Cannot remove[" + element + "]: not ILcdBounded");
        }
    }

    @Override
    public void removeElements(Vector objectsToRemove, int elementsAreRemovedCode) {
        // The list is rebuilt when more than 8% of its elements go. For example, 9 of 100 gives
        // 0.09 and takes this path, while 8 of 100 gives exactly 0.08 and falls to the superclass.
        // On an empty list the ratio is NaN or infinity, so an empty vector goes to the
        // superclass.
        if (objectsToRemove.size() / (double) size() > .08) { // bulk removal: rebuild the list and the index
            // Built once so that the scan below asks contains on it rather than searching the
            // vector for each element.
            com.luciad.util.a.z objectsToRemoveSet = new com.luciad.util.a.z(objectsToRemove);

            List newElements = new ArrayList(fObjects.size());
            for (Object fObject : fObjects) {
                if (!objectsToRemoveSet.contains(fObject)) {
                    newElements.add(fObject);
                }
            }
            this.fObjects = newElements;
            // The index is cleared and refilled from the kept elements instead of being pruned
            // element by element.
            ensureIndex().removeAllElements();
            for (Object fObject : fObjects) {
                ensureIndex().insert((com.luciad.shape.h) fObject);
            }
            // One event covers the whole vector, rather than one event per element.
            elementsRemoved(objectsToRemove, elementsAreRemovedCode);
        } else {
            super.removeElements(objectsToRemove, elementsAreRemovedCode);
        }
    }

    public boolean canRemoveElement(Object element) {
        return element instanceof com.luciad.shape.h;
    }

    /* Signal change-support methods */
    public void elementChanged(Object changedElement,
                               int elementIsChangedCode) throws IllegalArgumentException {
        try {
            // The index re-files the element only when its block no longer contains the new
            // bounds; otherwise only the event is fired.
            ensureIndex().update((com.luciad.shape.h) changedElement);
            super.elementChanged(changedElement, elementIsChangedCode);

        } catch (ClassCastException e) {
            throw new IllegalArgumentException("Cannot change[" + changedElement + "]: not an ILcdBounded");
        }
    }

    /**
     * Elements are processed in vector order. The first one that is not a com.luciad.shape.h
     * aborts with an IllegalArgumentException, after the earlier ones were already re-filed, and
     * no change event is fired.
     */
    public void elementsChanged(Vector changedObjects, int elementsAreChangedCode) throws IllegalArgumentException {
        Object changedElement = null;
        Enumeration enumeration = changedObjects.elements();
        while (enumeration.hasMoreElements()) {
            try {
                changedElement = enumeration.nextElement();
                ensureIndex().update((com.luciad.shape.h) changedElement);
            } catch (ClassCastException e) {
                throw new IllegalArgumentException("Cannot change[" + changedElement + "]: not an ILcdBounded");
            }
        }
        super.elementsChanged(changedObjects, elementsAreChangedCode);
    }

    public void allElementsChanged(int allElementsAreChangedCode) {
        for (int i = 0; i < fObjects.size(); i++) {
            // Every element is re-checked against its block, so the cost grows with the list size
            // even if nothing moved.
            ensureIndex().update((com.luciad.shape.h) fObjects.get(i));
        }
        super.allElementsChanged(allElementsAreChangedCode);
    }

    public void removeAllElements(int allRemovedCode) {
        // The list and the index are both emptied before the single removal event is fired.
        fObjects.clear();
        ensureIndex().removeAllElements();
        super.allElementsRemoved(allRemovedCode);
    }

    public synchronized int applyOnInteract2DBounds(com.luciad.shape.i bounds,
            boolean reliable,
            com.luciad.util.ObjectFunction visitor,
            double minimalRelevantWidth,
            double minimalRelevantHeight) {
        // With zero enclosed width and height, the size test in GridBlock (width >= 0) passes for
        // every element of non-negative width. Only the block and reliable interaction tests then
        // filter.
        return applyOnInteract2DBounds(bounds, reliable, visitor, minimalRelevantWidth, minimalRelevantHeight, 0, 0, false);
    }

    public int applyOnInteract2DBounds(com.luciad.shape.i bounds,
                                       boolean reliable,
                                       com.luciad.util.ObjectFunction visitor,
                                       double minimalRelevantWidth,
                                       double minimalRelevantHeight,
                                       double minimalEnclosedWidth,
                                       double minimalEnclosedHeight,
                                       boolean zeroSizedEnclosedIsOK) {
        com.luciad.internal.util.c.a.a.l(this);
        // Returns the number of elements the visitor accepted. Visiting stops once the visitor
        // returns false.
        return ensureIndex().applyOnInteract2DBounds(bounds, reliable, visitor, minimalRelevantWidth, minimalRelevantHeight,
                                               minimalEnclosedWidth, minimalEnclosedHeight, zeroSizedEnclosedIsOK);
    }

    public com.luciad.shape.i getBounds() {
        com.luciad.internal.util.c.a.a.l(this);
        SpatialGridIndex index = ensureIndex();
        if (index.getBounds() != null) {
            return index.getBounds();
        }
        return this.bounds;
    }

    public int size() {
        com.luciad.internal.util.c.a.a.l(this);
        return fObjects.size();
    }

    public Object elementAt(int index) {
        com.luciad.internal.util.c.a.a.l(this);
        return fObjects.get(index);
    }

    public int indexOf(Object element) {
        com.luciad.internal.util.c.a.a.l(this);
        return fObjects.indexOf(element);
    }

    public boolean contains(Object element) {
        com.luciad.internal.util.c.a.a.l(this);
        // Looks up the element by identity in the index. An equal but distinct object therefore
        // gives false here, even though indexOf would find it.
        return ensureIndex().contains(element);
    }

    public void printInfo() {
        // Produces output only when the logger has trace enabled.
        ensureIndex().printBlockSizes();
    }

    /**
     * Utility for painting the bounds of the grid blocks of the index.
     */
    public void paintBounds(Graphics g,
                            com.luciad.view.gxy.o e) {
        ensureIndex().paintBounds(g, e);
    }

}
