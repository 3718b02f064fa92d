package com.luciad.internal.view.lightspeed.labeling.placement.order;

import com.luciad.internal.view.lightspeed.labeling.PlacedLabelCollector;
import com.luciad.view.lightspeed.LightspeedView;
import com.luciad.view.lightspeed.ViewContext;
import com.luciad.view.lightspeed.labeling.PlacedLabel;
import com.luciad.view.lightspeed.labeling.algorithm.LabelContextProvider;
import com.luciad.view.lightspeed.painter.Painter;
import com.luciad.view.lightspeed.painter.label.PaintedLabel;
import com.luciad.view.lightspeed.painter.label.placement.PlaceableLabelPainter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Hands out labels in the given order, except that a label anchored on another label of the same
 * run (its parent, the painter's anchor target) waits until the parent has been placed or
 * rejected, as the collector tells.
 */
public class PlacementOrderIterator implements Iterator<PaintedLabel> {

  private final List<PaintedLabel> pending = new ArrayList<PaintedLabel>();
  private final Map<PaintedLabel, PaintedLabel> parents = new HashMap<PaintedLabel, PaintedLabel>();
  private final PlacedLabelCollector collector;

  /**
   * Drains aLabels here. Only an anchor target that is itself one of these labels becomes a
   * parent; other targets are ignored.
   */
  public PlacementOrderIterator(Iterator<PaintedLabel> aLabels, LabelContextProvider aContextProvider, LightspeedView aView, PlacedLabelCollector aCollector) {
    collector = aCollector;
    while (aLabels.hasNext()) {
      pending.add(aLabels.next());
    }
    Set<PaintedLabel> labels = new HashSet<PaintedLabel>(pending);
    for (PaintedLabel label : pending) {
      Painter painter = label.getLayer().getPainter(label.getPainterKey());
      if (painter instanceof PlaceableLabelPainter) {
        ViewContext viewContext = aContextProvider.getViewContext(label.getLayer(), aView);
        Object target = ((PlaceableLabelPainter) painter).getAnchorTarget(label, aContextProvider.getModelToView(label, aView), viewContext);
        if (target instanceof PaintedLabel && labels.contains(target)) {
          parents.put(label, (PaintedLabel) target);
        }
      }
    }
  }

  @Override
  public boolean hasNext() {
    return !pending.isEmpty();
  }

  @Override
  public PaintedLabel next() {
    // Takes the earliest ready label, so the given order holds among ready labels. Each call scans
    // the pending labels against the whole collector.
    for (int i = 0; i < pending.size(); i++) {
      PaintedLabel parent = parents.get(pending.get(i));
      if (parent == null || isCollected(parent)) {
        return pending.remove(i);
      }
    }
    // Every pending label waits for a parent that is not collected (a cycle): hand out the first.
    return pending.remove(0);
  }

  /**
   * The caller must add each handed-out label to the collector before the next call; otherwise its
   * children wait until the cycle fallback.
   */
  private boolean isCollected(PaintedLabel aLabel) {
    if (collector.getUnplacedLabels().contains(aLabel)) {
      return true;
    }
    for (PlacedLabel placedLabel : collector.getPlacedLabels()) {
      if (placedLabel.getLabel().equals(aLabel)) {
        return true;
      }
    }
    return false;
  }
}
