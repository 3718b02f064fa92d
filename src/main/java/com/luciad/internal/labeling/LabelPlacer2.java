package com.luciad.internal.labeling;

import com.luciad.util.PublicCloneable;
import com.luciad.view.LabelIdentifier;
import com.luciad.view.LabelLocation;
import com.luciad.view.labeling.placement.LabelInfo;
import com.luciad.view.labeling.placement.LabelPlacement;
import com.luciad.view.labeling.placement.MasterSlaveDependencyProvider;
import com.luciad.view.labeling.placement.LabelPlacementResult;
import com.luciad.view.labeling.placement.LabelInfoList;
import com.luciad.view.labeling.placement.TextLabel;
import com.luciad.view.labeling.util.LabelLocationUtil;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * Label placer that sorts a label set, links master and slave labels, delegates the
 * decluttering to {@link LabelPlacer LabelPlacer} and then computes the resulting label locations.
 */
public class LabelPlacer2 implements PublicCloneable {

  /**
   * Property key under which every LabelInfo given to declutter carries its Label.
   */
  public static final String LABELING_INFO_KEY = "labelingInfoKey";

  private double maxLabelCoverage = Double.MAX_VALUE;
  private int maxDeclutterTime = 100;
  private MasterSlaveDependencyProvider masterSlaveDependencyProvider;
  private LabelPlacer declutter;

  public LabelPlacer2() {
    declutter = new LabelPlacer();
    masterSlaveDependencyProvider = new MasterSlaveDependencies( this );
  }

  /**
   * Returns the maximum covered fraction of the rectangle to be declutered given by the declutter
   * method.
   *
   * @return The maximum covered fraction of the rectangle. It is {@link Double#MAX_VALUE} unless a
   * different value is set.
   */
  public double getMaxLabelCoverage() {
    return maxLabelCoverage;
  }

  /**
   * Sets the maximum covered fraction of the rectangle to be declutered given by the declutter
   * method.
   * <p/>
   * Setting the value to less than one can cause some labels to be omitted during decluttering.
   * Doing so improves performance since less labels have to be handled.
   * <p/>
   * The default value is {@link Double#MAX_VALUE}, all labels will be taken into account when declutering.
   *
   * @param aMaxLabelCoverage The new maximum covered fraction of the rectangle. It has to be larger than
   *                          or equal to 0.
   */
  public void setMaxLabelCoverage( double aMaxLabelCoverage ) {
    // NaN passes this check, and then no label is ever selected.
    if ( aMaxLabelCoverage < 0 ) {
      throw new IllegalArgumentException( "Maximum label coverage[" +
                                          aMaxLabelCoverage + "] must be larger than or equal to " + 0 );
    }
    maxLabelCoverage = aMaxLabelCoverage;
  }

  /**
   * Returns the maximum time that is passed to the declutter algorithm.
   *
   * @return the maximum declutter time, 100 by default.
   */
  public int getMaxDeclutterTime() {
    return maxDeclutterTime;
  }

  /**
   * Sets the maximum time that is passed to the declutter algorithm.
   *
   * @param aMaxDeclutterTime the maximum declutter time.
   */
  public void setMaxDeclutterTime( int aMaxDeclutterTime ) {
    maxDeclutterTime = aMaxDeclutterTime;
  }

  public MasterSlaveDependencyProvider getMasterSlaveDependencyProvider() {
    return masterSlaveDependencyProvider;
  }

  public void setMasterSlaveDependencyProvider( MasterSlaveDependencyProvider aMasterSlaveDependencyProvider ) {
    if ( aMasterSlaveDependencyProvider == null ) {
      throw new IllegalArgumentException(
          "The label dependency provider defining the master-slave dependency should never " +
          "be null." );
    }
    masterSlaveDependencyProvider = aMasterSlaveDependencyProvider;
  }

  public void setMinDistance( float aMinDistance ) {
    declutter.setMinDistance( aMinDistance );
  }

  public float getMinDistance() {
    return declutter.getMinDistance();
  }

  public void setMaxDistance( float aMaxDistance ) {
    declutter.setMaxDistance( aMaxDistance );
  }

  public float getMaxDistance() {
    return declutter.getMaxDistance();
  }

  public void setDisallowedAngle( float aDisallowedAngle ) {
    declutter.setDisallowedAngle( aDisallowedAngle );
  }

  public void setRotationAllowed( boolean aAllowed ) {
    // Rotation maps onto the placer's pull-to-anchor setting.
    declutter.setPullToAnchor( aAllowed );
  }

  public boolean isRotationAllowed() {
    return declutter.isPullToAnchor();
  }


  public void setFlipAllowed( boolean aAllowed ) {
    // Flipping maps onto the placer's repel-overlaps setting.
    declutter.setRepelOverlaps( aAllowed );
  }

  public boolean isFlipAllowed() {
    return declutter.isRepelOverlaps();
  }

  public float getDisallowedAngle() {
    return declutter.getDisallowedAngle();
  }

  /**
   * The copy gets its own LabelPlacer with the same settings, and its own default dependency
   * provider in place of this one's, so the setters on either instance leave the other alone.
   */
  public LabelPlacer2 copy() {
    try {
      LabelPlacer2 copy = (LabelPlacer2) super.clone();
      copy.declutter = new LabelPlacer();
      copy.setMinDistance( getMinDistance() );
      copy.setMaxDistance( getMaxDistance() );
      copy.setDisallowedAngle( getDisallowedAngle() );
      copy.setRotationAllowed( isRotationAllowed() );
      copy.setFlipAllowed( isFlipAllowed() );
      if ( masterSlaveDependencyProvider instanceof MasterSlaveDependencies ) {
        copy.masterSlaveDependencyProvider = new MasterSlaveDependencies( copy );
      }
      return copy;
    } catch ( CloneNotSupportedException e ) {
      throw new RuntimeException( "Cloning is not supported for this object : " + this );
    }
  }

  /**
   * The cast truncates toward zero, so 3.25 gives 0.25 and -2.75 gives -0.75.
   */
  private float fractionalPart( float aPart ) {
    return aPart - (int) aPart;
  }

  /**
   * Sorting has to come first: selectByCoverage keeps a prefix of this order, so higher-priority
   * labels are the ones that get marked when coverage runs out.
   */
  public List<LabelPlacement> declutter( LabelInfoList labelSet, LabelPlacementResult labels, Rectangle rect ) {
    labelSet.sort( new LabelPriorityComparator() );

    //Create forest based structure based on the given dependency provider.
    linkMasterSlaveLabels( labelSet );

    List<Label> labelInfo = collectLabelInfos( labelSet );
    declutterLabels( labelInfo, labels, rect );
    return placeLabels( collectPlaceableLabels( labelSet ), labels, labelSet );
  }

  /**
   * Lets the dependency provider choose the master of each label and links their label infos.
   */
  private void linkMasterSlaveLabels( LabelInfoList labelset ) {
    List<LabelInfo> masters = new ArrayList<LabelInfo>();
    for ( LabelInfo label : labelset.getLabelInfos() ) {
      masters.clear();
      getMasterSlaveDependencyProvider().getDependingLabels( label, labelset, masters );

      // A provider that reports more than one master aborts the whole run.
      if ( masters.size() > 1 ) {
        throw new IllegalStateException( "A label should have at most one master label." );
      }
      if ( masters.size() == 0 ) {
        continue;
      }
      LabelInfo master = masters.get( 0 );
      // A null entry from the provider is treated as "no master".
      if ( master != null ) {
        Label masterInfo = (Label) master.getProperties().get( LABELING_INFO_KEY );
        Label slaveInfo = (Label) label.getProperties().get( LABELING_INFO_KEY );

        masterInfo.addChild( slaveInfo );
        slaveInfo.setParent( masterInfo );
      }
    }
  }

  /**
   * Collect the {@link Label} from all labels in the {@link LabelInfoList}.
   *
   * @return The {@link List} of {@link Label} for the given {@link LabelInfoList}
   */
  private List<Label> collectLabelInfos( LabelInfoList labelSet ) {
    List<Label> labelInfo = new ArrayList<Label>();
    for ( LabelInfo label : labelSet.getLabelInfos() ) {
      labelInfo.add( (Label) label.getProperties().get( LABELING_INFO_KEY ) );
    }
    return labelInfo;
  }

  /**
   * Collect all labels from the {@link LabelInfoList labelset} that can be placed for positioning.
   */
  private List<LabelInfo> collectPlaceableLabels( LabelInfoList labelSet ) {
    List<LabelInfo> placeableLabels = new ArrayList<LabelInfo>();
    for ( LabelInfo label : labelSet.getLabelInfos() ) {
      if ( isPlaceable( (Label) label.getProperties().get( LABELING_INFO_KEY ) ) ) {
        placeableLabels.add( label );
      }
    }
    return placeableLabels;
  }

  /**
   * Test whether this {@link Label label} can be placed for positioning.
   */
  private boolean isPlaceable( Label aLabelInfo ) {
    if ( aLabelInfo == null ) {
      return true;
    }
    return aLabelInfo.isMarked()
           && isPlaceable( aLabelInfo.getParent() );
  }

  /**
   * Calls the {@link LabelPlacer} to handle the heavy
   * decluttering part.
   */
  private void declutterLabels( List<Label> aLabels, LabelPlacementResult aLabelResult, Rectangle aRect ) {
    List<Label> sortedPotentiallyPlaceableLabels = selectByCoverage( aLabels, aRect );
    // With nothing selected the placer is not called, and no label gets marked here.
    if ( sortedPotentiallyPlaceableLabels.size() > 0 ) {
      List<Label> sources = createLabelInfos( aLabelResult );
      // Labels already present in the result are passed as sources next to the selected
      // candidates.
      declutter.placeLabels( sortedPotentiallyPlaceableLabels, sources, aRect.width, aRect.height, getMaxDeclutterTime() );
    }
  }

  /**
   * Marks labels in order until the covered fraction reaches the maximum. The check runs before
   * each label is added, so the label that crosses the limit is still taken. Example: a 100x100
   * rect (area 10000), a maximum of 0.5 and labels of 50x20 (1000 each) give 5 labels, because the
   * check before the sixth sees 5000/10000 = 0.5, which is not below 0.5. A maximum of 0 selects
   * nothing. A zero-area rect gives 0/0 = NaN, which fails the comparison, so nothing is selected
   * either.
   */
  private List<Label> selectByCoverage( List<Label> aLabels, Rectangle aRect ) {
    double coverage = 0;
    double area = aRect.getWidth() * aRect.getHeight();
    int labelCount = 0;
    for ( Label lbl : aLabels ) {
      double relativeCoverage = coverage / area;
      if ( !( relativeCoverage < getMaxLabelCoverage() ) ) {
        break;
      }
      lbl.setMarked( true );
      int labelArea = lbl.getWidth() * lbl.getHeight();
      coverage += labelArea;
      labelCount++;
    }
    // This is a view backed by aLabels, not a copy.
    return aLabels.subList( 0, labelCount );
  }

  /**
   * Wrap the {@link TextLabel text labels} and {@link LabelPlacement imagelabels} from the {@link LabelPlacementResult labelresult} to {@link Label}.
   *
   * @param aLabelResult The generated {@link LabelPlacementResult labelresult} to decluttered.
   * @return A {@link List} with all generated {@link Label} form the labels in the {@link LabelPlacementResult}.
   */
  private List<Label> createLabelInfos( LabelPlacementResult aLabelResult ) {
    List<Label> sources = new ArrayList<Label>();
    for ( TextLabel text : aLabelResult.getTextLabels() ) {
      Label lbl = new Label();
      lbl.setGeometry( text.getX(), text.getY(), text.getWidth(), text.getHeight(), text.getRotation() );
      sources.add( lbl );
    }
    for ( LabelPlacement image : aLabelResult.getImageLabels() ) {
      Label lbl = new Label();
      lbl.setGeometry( image.getX(),
                       image.getY(),
                       image.getWidth(),
                       image.getHeight(),
                       image.getRotation() );
      sources.add( lbl );
    }
    return sources;
  }

  private List<LabelPlacement> placeLabels( List<LabelInfo> sortedPotentiallyPlaceableLabels, LabelPlacementResult aLabels, LabelInfoList labelset ) {
    List<LabelPlacement> placedLabels = new ArrayList<LabelPlacement>();
    for ( LabelInfo label : sortedPotentiallyPlaceableLabels ) {
      LabelPlacement placedLabel = placeLabel( label, aLabels, labelset );
      placedLabels.add( placedLabel );
    }
    return placedLabels;
  }

  /**
   * Add a {@link LabelPlacement imagelabel} at the right location to the result set.
   */
  private LabelPlacement placeLabel( LabelInfo aLabel, LabelPlacementResult aLabelResult, LabelInfoList labelset ) {
    Label labelInfo = (Label) aLabel.getProperties().get( LABELING_INFO_KEY );
    if ( labelInfo == null ) {
      throw new IllegalStateException( "Found label without force based label info : " + aLabel.getLabel() );
    }
    LabelLocation newLocation = aLabel.getDefaultLabelLocation();
    LabelPlacement originalImage = aLabel.getPlacement();
    LabelLocation oldLocation = originalImage == null ? null : originalImage.getLabelLocation();
    if ( oldLocation != null && oldLocation.isSticky() ) {
      newLocation.copyFrom( oldLocation );
      // Edit mode flag 0x10 marks an absolute location
      boolean hasAbsoluteLocation = ( newLocation.getLabelEditMode() & 0x10 ) != 0;
      if ( !hasAbsoluteLocation ) {
        Point offset = new Point();
        Point p = aLabel.getObjectInfo().getAnchorPoint();
        if ( oldLocation.getAnchorPoint( offset ) && p != null ) {
          LabelIdentifier parent = aLabel.getParentLabel();
          if ( parent != null ) {
            LabelInfo parentInfo = labelset.find( parent.getLayer(),
                                                     parent.getDomainObject(),
                                                     parent.getLabelIndex(),
                                                     parent.getSubLabelIndex() );
            if ( parentInfo != null ) {
              Label parentLabelInfo = (Label) parentInfo.getProperties().get( LABELING_INFO_KEY );
              if ( parentLabelInfo == null ) {
                throw new IllegalStateException( "Found label without force based label info : " + parentInfo.getLabel() );
              }
              // Shifts the copied sticky location by the stored anchor offset plus the parent
              // anchor's fraction. This only happens when both anchors exist and the parent is in
              // the set.
              newLocation.setLocationX( newLocation.getLocationX() + offset.x + fractionalPart( parentLabelInfo.getOriginalMinX() ) );
              newLocation.setLocationY( newLocation.getLocationY() + offset.y + fractionalPart( parentLabelInfo.getOriginalMinY() ) );
            }
          }
        }
      }
    } else {
      // Start from edit mode 2, merge in the previous edit mode and clear the absolute flag 0x10
      newLocation.setLabelEditMode( 2 );

      if ( oldLocation != null ) {
        newLocation.setLabelEditMode( newLocation.getLabelEditMode() | oldLocation.getLabelEditMode() );
      }
      newLocation.setLabelEditMode( newLocation.getLabelEditMode() & ~0x10 );
      newLocation.setLocationIndex( -1 );
      Point p = aLabel.getObjectInfo().getAnchorPoint();
      Point referencePoint = aLabel.getReferencePoint();
      if ( p != null && referencePoint != null ) {
        LabelLocationUtil.applyLocation(
            p,
            referencePoint,
            (int) labelInfo.getMinX(),
            (int) labelInfo.getMinY(),
            labelInfo.getRotation(),
            newLocation );
        // applyLocation only received the truncated minimum, so the fraction is added back. For
        // example, a minX of 12.4 is passed as 12 and 0.4 is added here.
        newLocation.setLocationX( newLocation.getLocationX() + fractionalPart( labelInfo.getMinX() ) );
        newLocation.setLocationY( newLocation.getLocationY() + fractionalPart( labelInfo.getMinY() ) );
      }
    }
    // Clears any parent bounds copied from a sticky old location. applyDependencyOffset sets them
    // again only when the parent label is found in the set.
    newLocation.setParentBounds( null, 0 );
    applyDependencyOffset( aLabel, newLocation, labelset );
    LabelPlacement result = new LabelPlacement( aLabel );
    result.setLabelLocation( newLocation );
    result.setX( (int) labelInfo.getMinX() );
    result.setY( (int) labelInfo.getMinY() );
    result.setWidth( labelInfo.getWidth() );
    result.setHeight( labelInfo.getHeight() );
    result.setRotation( newLocation.getRotation() );
    // Adds the label to the result as a side effect. The returned list holds the same instances,
    // in sorted order.
    aLabelResult.addImageLabel( result );
    return result;
  }

  /**
   * Handle the parent child data from the {@link LabelIdentifier parent identifier} to work with the labelplacer semantics.
   */
  private void applyDependencyOffset( LabelInfo aNode, LabelLocation aNewLocation, LabelInfoList labelset ) {
    LabelIdentifier parentDesignator = aNode.getParentLabel();
    if ( parentDesignator != null ) {
      LabelInfo parent = labelset.find(
          parentDesignator.getLayer(),
          parentDesignator.getDomainObject(),
          parentDesignator.getLabelIndex(),
          parentDesignator.getSubLabelIndex() );
      // A parent that is not in the set leaves the location without a parent label and with the
      // bounds cleared by placeLabel.
      if ( parent == null ) {
        return;
      }
      Label parentLabelInfo = (Label) parent.getProperties().get( LABELING_INFO_KEY );
      if ( parentLabelInfo == null ) {
        throw new IllegalStateException( "Found label without force based label info : " + parent.getLabel() );
      }
      // Edit mode flag 0x10 marks an absolute location
      boolean hasAbsoluteLocation = ( aNewLocation.getLabelEditMode() & 0x10 ) != 0;
      if ( !hasAbsoluteLocation ) {
        Point anchorPoint = aNode.getObjectInfo().getAnchorPoint();
        if ( anchorPoint == null ) {
          throw new IllegalStateException( "Found label without object anchor point : " +
                                           aNode.getLabel() +
                                           ". Label offset dependencies do not work without anchor point." );
        }
        aNewLocation.setParentLabel( parentDesignator );
        Rectangle bounds = new Rectangle( (int) parentLabelInfo.getMinX(),
                                          (int) parentLabelInfo.getMinY(),
                                          parentLabelInfo.getWidth(),
                                          parentLabelInfo.getHeight() );
        //The parent bounds should be relative to the anchor point
        bounds.x -= anchorPoint.x;
        bounds.y -= anchorPoint.y;
        aNewLocation.setParentBounds( bounds, parentLabelInfo.getRotation() );
        Point offset = new Point();
        if ( aNewLocation.getAnchorPoint( offset ) ) {
          //We have to subtract the anchor point and take care of the 
          //fractional part of the label location that is taken out of the calculation.
          aNewLocation.setLocationX( aNewLocation.getLocationX() - offset.x - fractionalPart( parentLabelInfo.getMinX() ) );
          aNewLocation.setLocationY( aNewLocation.getLocationY() - offset.y - fractionalPart( parentLabelInfo.getMinY() ) );
        }
      } else {
        // With an absolute location the parent bounds stay in absolute coordinates, with no anchor
        // shift.
        aNewLocation.setParentLabel( parentDesignator );
        aNewLocation.setParentBounds( new Rectangle( (int) parentLabelInfo.getMinX(),
                                                     (int) parentLabelInfo.getMinY(),
                                                     parentLabelInfo.getWidth(),
                                                     parentLabelInfo.getHeight() ), parentLabelInfo.getRotation() );
      }
    }
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    return copy();
  }
}
