package com.luciad.label;

import java.util.List;

/**
 * A single callback taking two lists, each with a start offset, plus three counts.
 */
interface ElementVisitor {
    void visit(List labelTexts, int bylabelTextsStart, List elements, int elementsStart,
               int labelTextsUpdated, int labelTextsChanged,
               int initialPlacementsFound);
}
