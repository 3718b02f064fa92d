/*
 * Yields labels from a priority-ordered list, holding back any label until its parent has been
 * yielded. hasNext takes labels off the front of the pending list, parks those whose parent has
 * not been yielded yet, and on yielding a label moves that label's parked children to the front.
 * Only hasNext advances; current and next return the stored label. Labels whose parent never comes
 * are never returned.
 */
package com.luciad.labeling.placement;

import com.luciad.view.LabelIdentifier;
import com.luciad.view.labeling.placement.LabelInfo;
import com.luciad.view.labeling.placement.LabelInfoList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

class LabelOrderIterator implements Iterator {
  private List<LabelInfo> pending;
  private Map<LabelIdentifier, List<LabelInfo>> childrenByParent = new HashMap<LabelIdentifier, List<LabelInfo>>();
  private Set<LabelIdentifier> placedParents = new HashSet<LabelIdentifier>();
  private LabelInfo current;

  LabelOrderIterator(LabelInfoList labels) {
    this.pending = labels.getLabelInfos();
  }

  public boolean hasNext() {
    while (pending.size() > 0) {
      LabelInfo label = pending.remove(0);
      if (label.getParentLabel() != null && !placedParents.contains(label.getParentLabel())) {
        // Parent not yet placed
        List<LabelInfo> children = childrenByParent.get(label.getParentLabel());
        if (children == null) {
          children = new ArrayList<LabelInfo>();
          childrenByParent.put(label.getParentLabel(), children);
        }
        children.add(label);
      } else {
        // Every yielded label is recorded, so any later label naming it as parent passes straight
        // through.
        placedParents.add(label.getLabel());
        // Place first parent and then all of its children (recursively)
        List<LabelInfo> children = childrenByParent.remove(label.getLabel());
        if (children != null) {
          while (children.size() > 0) {
            // Taking children last-first and inserting each at index 0 keeps their arrival order:
            // parked [a, b] becomes pending [a, b, ...].
            LabelInfo child = children.remove(children.size() - 1);
            pending.add(0, child);
          }
        }
        current = label;
        return true;
      }
    }
    return false;
  }

  public LabelInfo current() {
    return current;
  }

  public void remove() {
    throw new UnsupportedOperationException();
  }

  public Object next() {
    return current();
  }

}
