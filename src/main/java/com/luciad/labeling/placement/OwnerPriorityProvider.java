package com.luciad.labeling.placement;

import com.luciad.view.gxy.GXYContext;
import com.luciad.view.gxy.LabelPriorityProvider;

// default priority provider: every label gets the same, maximal priority
class OwnerPriorityProvider implements LabelPriorityProvider {
  OwnerPriorityProvider(LabelPlacer owner) {
    this.owner = owner;
  }

  @Override
  public int getPriority(Object domainObject, int label, int subLabel, GXYContext context) {
    // Every label gets the same maximum priority, so sorting by priority leaves their relative
    // order unchanged.
    return Integer.MAX_VALUE;
  }

  final LabelPlacer owner;
}
