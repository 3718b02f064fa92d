package com.luciad.label;

import java.util.List;

/**
 * A single callback taking two lists, each with the number of its entries to use, plus the width
 * and height of the surface and the time allowed.
 */
interface ElementVisitor {
    void visit(List gxyLabels, int nGXYLabels, List otherLabels, int nLabels,
               int width, int height,
               int maxTime);
}
