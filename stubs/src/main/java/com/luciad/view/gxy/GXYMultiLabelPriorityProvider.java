// Stand-in for the host toolkit's provider of a priority per label and sub-label.
package com.luciad.view.gxy;

public interface GXYMultiLabelPriorityProvider {

  int getPriority(Object aObject, int aLabelIndex, int aSubLabelIndex, GXYContext aContext);
}
