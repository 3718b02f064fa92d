package com.luciad.view.lightspeed.labeling.location;

import com.luciad.view.lightspeed.LightspeedView;
import com.luciad.view.lightspeed.painter.label.PaintedLabel;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stores one location entry per view and label.
 */
public class LabelLocations {

  /**
   * Weak keys let a view's entries go once nothing else holds the view. The inner maps hold their
   * labels strongly.
   */
  private final Map<LightspeedView, Map<PaintedLabel, LabelLocationEntry>> entries = new WeakHashMap<LightspeedView, Map<PaintedLabel, LabelLocationEntry>>();

  /**
   * Returns the entry of the label in the view, creating an empty one the first time.
   */
  public LabelLocationEntry getEntry(LightspeedView aView, PaintedLabel aLabel) {
    // Missing maps and entries are created and kept, so repeated calls for the same view and label
    // return the same entry instance.
    Map<PaintedLabel, LabelLocationEntry> viewEntries = entries.get(aView);
    if (viewEntries == null) {
      viewEntries = new HashMap<PaintedLabel, LabelLocationEntry>();
      entries.put(aView, viewEntries);
    }
    LabelLocationEntry entry = viewEntries.get(aLabel);
    if (entry == null) {
      entry = new LabelLocationEntry();
      viewEntries.put(aLabel, entry);
    }
    return entry;
  }
}
