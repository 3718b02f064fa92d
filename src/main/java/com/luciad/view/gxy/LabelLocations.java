package com.luciad.view.gxy;

import com.luciad.view.LabelLocation;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Keeps, per view, the location and the painted flag of each label and sub-label of each object.
 * Each change is fired to the listeners at once (event mode 0), collected until the matching
 * <code>fireCollected...</code> call (1), or not fired (2). A "labelLocations" or "labelPainted"
 * event carries the view as its new value.
 */
public class LabelLocations {

  /**
   * Weak keys let a view's entries go once the view is no longer referenced elsewhere. Values are
   * maps from Key to Entry.
   */
  private final Map entriesPerView = new WeakHashMap();
  /**
   * Views with changes held back in event mode 1; a set, so many changes collapse into one event
   * per view.
   */
  private final Set viewsWithCollectedChanges = Collections.newSetFromMap(new WeakHashMap());
  private final Set viewsWithCollectedPaintedChanges = Collections.newSetFromMap(new WeakHashMap());
  private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

  public void addPropertyChangeListener(PropertyChangeListener aListener) {
    changeSupport.addPropertyChangeListener(aListener);
  }

  public LabelLocation createLabelLocation() {
    return new LabelLocation();
  }

  /**
   * Copies the stored location into <code>aLabelLocationSFCT</code>.
   *
   * @return false, leaving <code>aLabelLocationSFCT</code> as it is, when no location is stored
   */
  public boolean getLabelLocationSFCT(Object aObject, int aLabelIndex, int aSubLabelIndex, GXYView aView,
                                      LabelLocation aLabelLocationSFCT) {
    Entry entry = getEntry(aObject, aLabelIndex, aSubLabelIndex, aView, false);
    // An entry can exist with only the painted flag set; it then has no location yet.
    if (entry == null || entry.location == null) {
      return false;
    }
    aLabelLocationSFCT.copyFrom(entry.location);
    return true;
  }

  /**
   * Stores a copy of the given location.
   */
  public void putLabelLocation(Object aObject, int aLabelIndex, int aSubLabelIndex, GXYView aView,
                               LabelLocation aLabelLocation, int aEventMode) {
    Entry entry = getEntry(aObject, aLabelIndex, aSubLabelIndex, aView, true);
    if (entry.location == null) {
      entry.location = createLabelLocation();
    }
    entry.location.copyFrom(aLabelLocation);
    // Fires on every put, even when the new location equals the stored one.
    changed(aView, "labelLocations", viewsWithCollectedChanges, aEventMode);
  }

  public boolean isPainted(Object aObject, int aLabelIndex, int aSubLabelIndex, GXYView aView) {
    Entry entry = getEntry(aObject, aLabelIndex, aSubLabelIndex, aView, false);
    return entry != null && entry.painted;
  }

  public void setPainted(Object aObject, int aLabelIndex, int aSubLabelIndex, GXYView aView, boolean aPainted,
                         int aEventMode) {
    Entry entry = getEntry(aObject, aLabelIndex, aSubLabelIndex, aView, true);
    // Only a real change fires, unlike putLabelLocation.
    if (entry.painted != aPainted) {
      entry.painted = aPainted;
      changed(aView, "labelPainted", viewsWithCollectedPaintedChanges, aEventMode);
    }
  }

  public void clearAllPainted(GXYView aView, int aEventMode) {
    Map entries = (Map) entriesPerView.get(aView);
    boolean cleared = false;
    // An unknown view has nothing to clear and fires nothing.
    for (Iterator it = entries == null ? Collections.emptyIterator() : entries.values().iterator(); it.hasNext(); ) {
      Entry entry = (Entry) it.next();
      cleared |= entry.painted;
      entry.painted = false;
    }
    if (cleared) {
      // One event for the view, however many labels were cleared.
      changed(aView, "labelPainted", viewsWithCollectedPaintedChanges, aEventMode);
    }
  }

  public void fireCollectedChanges(GXYView aView) {
    // remove returns false when nothing was collected, so no empty event is fired.
    if (viewsWithCollectedChanges.remove(aView)) {
      changeSupport.firePropertyChange("labelLocations", null, aView);
    }
  }

  public void fireCollectedLabelPaintedChanges(GXYView aView) {
    if (viewsWithCollectedPaintedChanges.remove(aView)) {
      changeSupport.firePropertyChange("labelPainted", null, aView);
    }
  }

  /**
   * Returns the priority of the object's labels in the given context: lower values are placed
   * first. This store ranks all objects alike, at 0.
   */
  public int getObjectPriority(Object aObject, GXYContext aContext) {
    return 0;
  }

  private void changed(GXYView aView, String aPropertyName, Set aCollectedViews, int aEventMode) {
    if (aEventMode == 0) {
      // A null old value makes PropertyChangeSupport fire even when the same view was reported
      // before.
      changeSupport.firePropertyChange(aPropertyName, null, aView);
    } else if (aEventMode == 1) {
      // Any mode other than 0 or 1, not only 2, drops the change.
      aCollectedViews.add(aView);
    }
  }

  private Entry getEntry(Object aObject, int aLabelIndex, int aSubLabelIndex, GXYView aView, boolean aCreate) {
    Map entries = (Map) entriesPerView.get(aView);
    if (entries == null) {
      // Lookups without aCreate never add an empty map for the view.
      if (!aCreate) {
        return null;
      }
      entries = new HashMap();
      entriesPerView.put(aView, entries);
    }
    Key key = new Key(aObject, aLabelIndex, aSubLabelIndex);
    Entry entry = (Entry) entries.get(key);
    if (entry == null && aCreate) {
      entry = new Entry();
      entries.put(key, entry);
    }
    return entry;
  }

  /**
   * Record equality: object by equals, indices by value; the view is the outer map's key.
   */
  private record Key(Object object, int labelIndex, int subLabelIndex) {
  }

  private static class Entry {
    private LabelLocation location;
    private boolean painted;
  }
}
