package com.luciad.view;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stores per view the label locations of labels, keyed by domain object, label index and sub-label
 * index, and whether each label was painted.
 */
public class LabelLocations {

  /**
   * Keys are List.of(object, label index, sub-label index, view), compared element by element with
   * the ints boxed. List.of rejects null, so a null object or view throws NullPointerException.
   */
  private final Map<List<Object>, LabelLocation> locations = new HashMap<List<Object>, LabelLocation>();
  /**
   * Kept apart from locations: a label can be painted without a stored location, and the reverse.
   */
  private final Set<List<Object>> painted = new HashSet<List<Object>>();

  public LabelLocation createLabelLocation() {
    return new LabelLocation();
  }

  /**
   * Copies the stored location of the label into aLabelLocationSFCT.
   *
   * @return false when no location is stored for the label in the view
   */
  public boolean getLabelLocationSFCT(Object aObject, int aLabelIndex, int aSubLabelIndex, Object aView, LabelLocation aLabelLocationSFCT) {
    LabelLocation location = locations.get(List.of(aObject, aLabelIndex, aSubLabelIndex, aView));
    if (location == null) {
      return false;
    }
    aLabelLocationSFCT.copyFrom(location);
    return true;
  }

  /**
   * Stores a copy of the given location for the label in the view.
   */
  public void putLabelLocation(Object aObject, int aLabelIndex, int aSubLabelIndex, Object aView, LabelLocation aLabelLocation) {
    // A copy is stored, so later changes to aLabelLocation do not reach the store.
    LabelLocation location = createLabelLocation();
    location.copyFrom(aLabelLocation);
    locations.put(List.of(aObject, aLabelIndex, aSubLabelIndex, aView), location);
  }

  public boolean isPainted(Object aObject, int aLabelIndex, int aSubLabelIndex, Object aView) {
    return painted.contains(List.of(aObject, aLabelIndex, aSubLabelIndex, aView));
  }

  public void setPainted(Object aObject, int aLabelIndex, int aSubLabelIndex, Object aView, boolean aPainted) {
    List<Object> key = List.of(aObject, aLabelIndex, aSubLabelIndex, aView);
    if (aPainted) {
      painted.add(key);
    } else {
      painted.remove(key);
    }
  }
}
