// Stand-in for the host toolkit's GXY layer: holds its objects with their painter and label
// painter and a selection; it is always visible and labeled; a query applies to all objects.
package com.luciad.view.gxy;

import com.luciad.util.ObjectFunction;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GXYLayer {

  private final List objects = new ArrayList();
  private final Map painters = new HashMap();
  private final Map labelPainters = new HashMap();
  private final Set selection = new LinkedHashSet();

  public void addObject(Object aObject, GXYPainter aPainter, GXYLabelPainter aLabelPainter) {
    objects.add(aObject);
    painters.put(aObject, aPainter);
    labelPainters.put(aObject, aLabelPainter);
  }

  public boolean isVisible() {
    return true;
  }

  public boolean isLabeled() {
    return true;
  }

  public void selectObject(Object aObject) {
    selection.add(aObject);
  }

  public boolean isSelected(Object aObject) {
    return selection.contains(aObject);
  }

  public Enumeration selectedObjects() {
    return Collections.enumeration(selection);
  }

  public GXYPainter getGXYPainter(Object aObject) {
    return (GXYPainter) painters.get(aObject);
  }

  public GXYLabelPainter getGXYLabelPainter(Object aObject) {
    return (GXYLabelPainter) labelPainters.get(aObject);
  }

  /**
   * The bounds, strict flag and view are ignored, so objects are offered in insertion order until
   * the function returns false, whereas a toolkit layer offers only the objects that interact with
   * the bounds.
   */
  public void applyOnInteract(ObjectFunction aFunction, Rectangle aBounds, boolean aStrict, GXYView aView) {
    for (int i = 0; i < objects.size() && aFunction.applyOn(objects.get(i)); i++) {
    }
  }
}
