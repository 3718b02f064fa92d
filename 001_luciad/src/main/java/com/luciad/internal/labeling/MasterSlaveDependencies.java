package com.luciad.internal.labeling;

import com.luciad.view.labeling.placement.CollectedLabel;
import com.luciad.view.labeling.placement.LabelDependencyProvider;
import com.luciad.view.labeling.placement.LabelSet;

import java.util.List;

/**
 * Default implementation of the dependency provider: a sub label with a non-zero index
 * depends on the label with sub label index 0 of the same domain object and label index.
 */
class MasterSlaveDependencies implements LabelDependencyProvider {

  final LabelPlacer2 outer;

  MasterSlaveDependencies( LabelPlacer2 aOuter ) {
    outer = aOuter;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void getDependingLabels( CollectedLabel aNode, LabelSet aLabelSet, List<CollectedLabel> aDependingLabels ) {
    // A label with sub label index 0 never gets a master. At most one master is added, which
    // matches the limit in linkMasterSlaveLabels.
    if ( aNode.getIdentifier().getSubLabelIndex() != 0 ) {
      CollectedLabel p
          = aLabelSet.findLabel(
          aNode.getContext().getLayer(),
          aNode.getIdentifier().getDomainObject(),
          aNode.getIdentifier().getLabelIndex(),
          0 );
      if ( p != null ) {
        aDependingLabels.add( p );
      }
    }
  }
}
