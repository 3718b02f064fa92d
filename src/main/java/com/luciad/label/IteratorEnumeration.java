/*
 * Adapts an Iterator to the older Enumeration interface, so hasMoreElements and nextElement pass
 * straight through to hasNext and next.
 */
package com.luciad.label;

import java.util.Enumeration;
import java.util.Iterator;

/* enumeration for elements operation */
class IteratorEnumeration implements Enumeration {

    private Iterator iterator;

    public IteratorEnumeration(Iterator iterator) {
        this.iterator = iterator;
    }

    public boolean hasMoreElements() {
        return iterator.hasNext();
    }

    public Object nextElement() {
        return iterator.next();
    }
}
