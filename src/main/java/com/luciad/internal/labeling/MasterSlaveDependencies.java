package com.luciad.internal.labeling;

import com.luciad.view.labeling.placement.LabelInfo;
import com.luciad.view.labeling.placement.MasterSlaveDependencyProvider;
import com.luciad.view.labeling.placement.LabelInfoList;

import java.util.List;

/**
 * Default implementation of the dependency provider: a sub label with a non-zero index
 * depends on the label with sub label index 0 of the same domain object and label index.
 */
class MasterSlaveDependencies implements MasterSlaveDependencyProvider {

  final LabelPlacer2 outer;

  MasterSlaveDependencies( LabelPlacer2 aOuter ) {
    outer = aOuter;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void getDependingLabels( LabelInfo aNode, LabelInfoList aLabelSet, List<LabelInfo> aDependingLabels ) {
    // A label with sub label index 0 never gets a master. At most one master is added, which
    // matches the limit in linkMasterSlaveLabels.
    if ( aNode.getLabel().getSubLabelIndex() != 0 ) {
      LabelInfo master
          = aLabelSet.find(
          aNode.getObjectInfo().getLayer(),
          aNode.getLabel().getDomainObject(),
          aNode.getLabel().getLabelIndex(),
          0 );
      if ( master != null ) {
        aDependingLabels.add( master );
      }
    }
  }
}
