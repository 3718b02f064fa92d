package com.luciad.internal.labeling;

import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Convenience class which is responsible for determining the
 * overlap relationship between labels.  The neighbors of a label
 * are those surrounding it in the y direction and it's right/left
 * neighbors.
 *
 */
class SweepLine {

    private SortedSet<Label> activeSet;

    private Label lowerBound;

    private Label upperBound;

    private int removeIndex;

    private int cursor;

    private int addIndex;

    private Label[] sortedLabels;

    private int halfWidth;

    private int halfHeight;

    public SweepLine(Label[] labels, int maxWidth, int maxHeight) {
        activeSet = new TreeSet<Label>(new XOrderComparator());
        lowerBound = new Label();
        upperBound = new Label();
        removeIndex = 0;
        cursor = -1;
        addIndex = 0;
        sortedLabels = labels;
        halfWidth = maxWidth;
        halfHeight = maxHeight;
    }

    /**
     * @return true if there are labels available
     */
    public boolean hasNext() {
        return cursor < sortedLabels.length - 1;
    }

    /**
      * Advances to the next label in the y order.
      */
    public void advance() {
        cursor++;
        float cursorY = current().getY();
        //remove the trailing labels from the queue that do not need to be
        //considered anymore
        while(removeIndex < cursor && cursorY - sortedLabels[removeIndex].getY() > halfHeight) {
            activeSet.remove(sortedLabels[removeIndex]);
            removeIndex++;
        }

        //add all labels to the queue that we haven't used yet that are in the y range of
        //the current label
        while(addIndex < sortedLabels.length &&
                sortedLabels[addIndex].getY() - cursorY < halfHeight) {
            activeSet.add(sortedLabels[addIndex]);
            addIndex++;
        }
    }

    /**
     * @return the current label in the y order
     */
    public Label current() {
        return sortedLabels[cursor];
    }

    /**
     * @return label view of the current neighbors of the current label
     */
    public Iterator<Label> neighbors() {
        // figure out x range of current label and fetch
        float cursorX = current().getX();
        lowerBound.setX(cursorX - halfWidth);
        upperBound.setX(cursorX + halfWidth);
        // The bound labels are positioned by x only; the subset is half-open and excludes labels
        // at exactly the upper bound.
        return activeSet.subSet(lowerBound, upperBound).iterator();
    }
}
