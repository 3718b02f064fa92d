package com.luciad.internal.labeling;

import java.util.Comparator;

/**
 * Convenience class for sorting labels based on y coordinate, and unique ID to break ties
 */
class YOrderComparator implements Comparator {
    public int compareByY(Label a, Label b) {
        // Equal y falls back to ID so the sort order is total and repeatable between passes.
        if(a.getY() == b.getY()) {
            return a.getID() - b.getID();
        }
        return a.getY() > b.getY() ? 1 : -1;
    }

    public int compare(Object objectA, Object objectB) {
        return compareByY((Label) objectA, (Label) objectB);
    }
}
