/*
 * Orders labels by x coordinate for the sweep line's sorted active set, whose subSet fetches
 * neighbors within an x range.
 */
package com.luciad.internal.labeling;

import java.util.Comparator;

/**
 * Convenience for sorting labels based on x coordinate
 */
class XOrderComparator implements Comparator {
    public int compareByX(Label a, Label b) {
        // Equal x falls back to ID order, so labels sharing an x position stay distinct entries.
        if(a.getX() == b.getX()) return a.getID() - b.getID();
        return a.getX() > b.getX() ? 1 : -1;
    }

    public int compare(Object objectA, Object objectB) {
        return compareByX((Label) objectA, (Label) objectB);
    }
}
