package com.luciad.internal.view.lightspeed.labeling.placement.order;

import com.luciad.view.lightspeed.LightspeedView;
import com.luciad.view.lightspeed.labeling.algorithm.LabelContextProvider;
import com.luciad.view.lightspeed.painter.label.PaintedLabel;

import java.util.Comparator;

/**
 * Orders labels by the priority their context provider gives them in a view: lower values come
 * first.
 */
public class PriorityComparator implements Comparator<PaintedLabel> {

  private final LabelContextProvider contextProvider;
  private final LightspeedView view;

  public PriorityComparator(LabelContextProvider aContextProvider, LightspeedView aView) {
    contextProvider = aContextProvider;
    view = aView;
  }

  @Override
  public int compare(PaintedLabel aLabel1, PaintedLabel aLabel2) {
    // Integer.compare avoids the overflow that subtracting extreme priorities would cause. Equal
    // priorities give 0, so a stable sort keeps their given order.
    return Integer.compare(contextProvider.getPriority(aLabel1, view), contextProvider.getPriority(aLabel2, view));
  }
}
