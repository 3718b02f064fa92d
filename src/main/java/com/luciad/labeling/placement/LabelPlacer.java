package com.luciad.labeling.placement;

import com.luciad.internal.labeling.Label;
import com.luciad.internal.labeling.LabelPlacer2;
import com.luciad.internal.samples.gxy.common.AngleCalculator;
import com.luciad.internal.util.LabelPainterWrapper;
import com.luciad.shape.Bounded;
import com.luciad.shape.ReadablePoint;
import com.luciad.util.Interval;
import com.luciad.util.NoBoundsException;
import com.luciad.util.Oriented;
import com.luciad.util.OutOfBoundsException;
import com.luciad.util.SimpleInterval;
import com.luciad.util.logging.Logger;
import com.luciad.util.logging.LoggerFactory;
import com.luciad.view.LabelIdentifier;
import com.luciad.view.LabelLocation;
import com.luciad.view.LabelLocations;
import com.luciad.view.gxy.DefaultGXYContext;
import com.luciad.view.gxy.GXYContext;
import com.luciad.view.gxy.GXYLabelLocationLayer;
import com.luciad.view.gxy.GXYLabelPainter;
import com.luciad.view.gxy.GXYLayer;
import com.luciad.view.gxy.GXYMovableLabelPainter;
import com.luciad.view.gxy.GXYView;
import com.luciad.view.gxy.LabelPriorityProvider;
import com.luciad.view.gxy.labeling.algorithm.GXYLabelPlacementAlgorithm;
import com.luciad.view.gxy.labeling.support.LabelInfoUtil;
import com.luciad.view.labeling.placement.LabelInfo;
import com.luciad.view.labeling.placement.LabelInfoList;
import com.luciad.view.labeling.placement.LabelObjectInfo;
import com.luciad.view.labeling.placement.LabelPlacement;
import com.luciad.view.labeling.placement.LabelPlacementResult;
import com.luciad.view.labeling.placement.MasterSlaveDependencyProvider;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Label placement algorithm engine.
 */
public class LabelPlacer implements GXYLabelPlacementAlgorithm {

  private static final Logger LOGGER;
  private static final String PREVIOUS_BOUNDS_RECTANGLE_KEY = "previousLocationBoundsRectangleKey";
  private static final String PREVIOUS_BOUNDS_ROTATION_KEY = "previousLocationBoundsRotationKey";

  private LabelPlacer2 placementAlgorithm = new LabelPlacer2();
  private Interval reuseScaleRatioInterval = new SimpleInterval(0.833, 1.2);

  private Point desiredRelativeLocation = new Point(10, -10);
  private LabelPriorityProvider labelPriorityProvider = new OwnerPriorityProvider(this);

  private double padding = 0;
  private boolean clampOnScreenEdges = true;

  private WeakHashMap<GXYView, Double> previousScales = new WeakHashMap<GXYView, Double>();
  private final AngleCalculator angleCalculator = new AngleCalculator();

  static {
    // Run once when the class loads, ahead of the logger setup, so the registration is in place
    // before any placement runs.
    OutOfBoundsException.register(new byte[]{-117, -9, 89, 109, -15, 101, 88, 18, -85, 69, -104, -17});
    LOGGER = LoggerFactory.getLogger(LabelPlacer.class);
  }

  /**
   * Sets the label movement behavior specifying how labels can be moved when conflicting with other
   * (higher priority) labels.
   *
   * @param labelMovementBehavior Any of {@link LabelMovementBehavior#MINIMAL_MOVEMENT},
   *                              {@link LabelMovementBehavior#REDUCED_MOVEMENT},
   *                              {@link LabelMovementBehavior#OPTIMAL_SPREAD}
   */
  public void setLabelMovementBehavior(final LabelMovementBehavior labelMovementBehavior) {
    placementAlgorithm.setFlipAllowed(labelMovementBehavior == LabelMovementBehavior.OPTIMAL_SPREAD);
    placementAlgorithm.setRotationAllowed(labelMovementBehavior != LabelMovementBehavior.MINIMAL_MOVEMENT);
  }

  /**
   * Returns the label movement behavior specifying how labels can be moved when conflicting with other
   * (higher priority) labels.
   *
   * @return Any of {@link LabelMovementBehavior#MINIMAL_MOVEMENT},
   *                {@link LabelMovementBehavior#REDUCED_MOVEMENT},
   *                {@link LabelMovementBehavior#OPTIMAL_SPREAD}
   */
  public LabelMovementBehavior getLabelMovementBehavior() {
    if (!placementAlgorithm.isRotationAllowed() && !placementAlgorithm.isFlipAllowed()) {
      return LabelMovementBehavior.MINIMAL_MOVEMENT;
    }
    if (placementAlgorithm.isRotationAllowed() && !placementAlgorithm.isFlipAllowed()) {
      return LabelMovementBehavior.REDUCED_MOVEMENT;
    }
    return LabelMovementBehavior.OPTIMAL_SPREAD;
  }

  /**
   * Set the minimum distance (or range) a label must be placed from its domain object.
   *
   * @param minDistance A float representing the minimum distance between a label placed around an object and this object.
   */
  public void setMinDistance(float minDistance) {
    placementAlgorithm.setMinDistance(minDistance);
  }

  /**
   * Returns the minimum distance (or range) a label must be placed from its domain object.
   * @return A float representing the minimum distance between a label placed around an object and this object.
   */
  public float getMinDistance() {
    return placementAlgorithm.getMinDistance();
  }

  /**
   * Set the maximum distance (or range) a label can be placed from its domain object.
   *
   * @param maxDistance A float representing the maximum distance between a label placed around an object and this object.
   */
  public void setMaxDistance(float maxDistance) {
    placementAlgorithm.setMaxDistance(maxDistance);
  }

  /**
   * Returns the maximum distance (or range) a label can be placed from its domain object.
   * @return A float representing the maximum distance between a label placed around an object and this object.
   */
  public float getMaxDistance() {
    return placementAlgorithm.getMaxDistance();
  }

  /**
   * The disallowed angle defines an angle with respect to the object's orientation and position, that will not be considered when placing labels.
   *
   * @param disallowedAngle A float representing the angle around an oriented object where labels may not be placed.
   */
  public void setDisallowedAngle(float disallowedAngle) {
    placementAlgorithm.setDisallowedAngle(disallowedAngle);
  }

  /**
   * Gives the angle around a point that would not be considered when placing labels.
   *
   * @return A float representing the angle around an oriented object where labels may not be placed.
   */
  public float getDisallowedAngle() {
    return placementAlgorithm.getDisallowedAngle();
  }

  /**
   * Set whether labels whose anchor point lies inside the view are clamped on the sides of the screen.
   *
   * @param clampOnScreenEdges A boolean representing whether or not to clamp labels ({@link LabelIdentifier}s)
   *                           whose anchor point is inside the view to the sides of the screen.
   */
  public void setClampOnScreenEdges(boolean clampOnScreenEdges) {
    this.clampOnScreenEdges = clampOnScreenEdges;
  }

  /**
   * Returns whether or not labels are clamped on the sides of the screen.
   * @return A boolean representing whether or not labels are clamped on the sides of the screen.
   */
  public boolean isClampOnScreenEdges() {
    return clampOnScreenEdges;
  }

  /**
   * Returns the interval where the next label location determination is a reuse of the previous ones.
   * If the new actual scale divided by the previous scale is within this range, the label
   * locations of the previous placement are reused.
   * For mere scroll actions, the scale ratio does not change. As you zoom in and out, the scale ratio increases
   * and decreases, breaking the set limits of the scale ratio interval.
   *
   * @return The scale ratio interval within which the previous label locations are reused.
   */
  public Interval getReuseLocationsScaleRatioInterval() {
    return reuseScaleRatioInterval;
  }

  /**
   * Sets the interval where the next label location determination is a reuse of the previous
   * ones. If the new actual scale divided by the previous scale is within this range, the label
   * locations of the previous placement are reused.
   * <p>For mere scroll actions, the scale ratio does not change. As you zoom in and out, the scale
   * ratio increases and decreases, breaking the set limits of the scale ratio interval.</p>
   * <p>To calculate the scale ratio, this algorithm uses a weak map of previous scales, associated to the
   * view.</p>
   *
   * @param reuseLocationsScaleRatioInterval The scale ratio interval within which the previous
   *                                         label locations are reused.
   */
  public void setReuseLocationsScaleRatioInterval(Interval reuseLocationsScaleRatioInterval) {
    this.reuseScaleRatioInterval = reuseLocationsScaleRatioInterval;
  }

  /**
   * Returns the additional padding around the labels during the placement phase.
   *
   * @return The padding value.
   */
  public double getPadding() {
    return padding;
  }

  /**
   * Set the additional padding around the labels that needs to be taken into account during the placement phase.
   * @param padding A padding value that is expected to be >= 0;
   */
  public void setPadding(double padding) {
    if (padding < 0) {
      throw new IllegalArgumentException("Padding should be >= 0.0");
    }
    this.padding = padding;
  }

  /**
   * Returns the desired relative label location with respect to the object anchor point.
   * @return A Point where x and y represent screen distance to the anchor point the label would ideally be placed at. Defaults to (10, -10)
   */
  public Point getDesiredRelativeLocation() {
    return desiredRelativeLocation;
  }

  /**
   * Sets the desired relative label location with respect to the object anchor point.
   * The location is expected to be a relative location with respect to the location of the domain object. This means that location (0,0)
   * equals the anchor point.
   * @param desiredRelativeLocation A Point where x and y represent screen distance to the anchor point the label would ideally be placed at. Default to (10, -10).
   */
  public void setDesiredRelativeLocation(Point desiredRelativeLocation) {
    this.desiredRelativeLocation = desiredRelativeLocation;
  }

  /**
   * This method can be overridden to return, for a given domain object, label index and sub-label index,
   * a relative label location with respect to the domain object anchor point.
   * <p>The location is expected to be a relative location with respect to the location of the domain object.
   * This means that location (0,0) equals the anchor point.</p>
   * <p>By default this method simply returns the desired relative location as set by the method
   * {@link #setDesiredRelativeLocation(Point)}.</p>
   *
   * @param g        A Java 2D Graphics object. The method can use this object in combination with the
   *                 SFCT methods of the {@link GXYLabelPainter} associated with the domain object layer.
   * @param gs       The view and transformation context.
   * @param sfo      The domain object for which you can return a different label location.
   * @param labelIdx The index of the label placed at the domain object location. This index counts from
   *                 zero and corresponds with the label index in the associated {@link GXYLabelPainter}.
   * @param subidx   A sub label index. Some domain objects, 2D shapes for example, can contain multiple
   *                 labels.
   * @param ret      A Point object. The origin represents the screen distance between the label anchor
   *                 point and the anchor point of the domain object this returned label is associated
   *                 with.
   */
  protected void retrieveDesiredLabelLocation(Graphics g, GXYContext gs, Object sfo, int labelIdx, int subidx, Point ret) {
    ret.setLocation(desiredRelativeLocation);
  }

  /**
   * Returns the maximum label coverage.
   *
   * @return The maximum label coverage.
   */
  public double getMaxLabelCoverage() {
    return placementAlgorithm.getMaxLabelCoverage();
  }

  /**
   * Set the maximum label coverage.
   * @param maxLabelCoverage The maximum label coverage.
   */
  public void setMaxLabelCoverage(double maxLabelCoverage) {
    placementAlgorithm.setMaxLabelCoverage(maxLabelCoverage);
  }

  /**
   * Return the maximum allowed de-cluttering time.
   *
   * @return The max period the algorithm declutters.
   */
  public int getMaxDeclutterTime() {
    return placementAlgorithm.getMaxDeclutterTime();
  }

  /**
   * Set the maximum allowed de-cluttering time.
   * @param maxDeclutterTime The max period the algorithm declutters.
   */
  public void setMaxDeclutterTime(int maxDeclutterTime) {
    placementAlgorithm.setMaxDeclutterTime(maxDeclutterTime);
  }

  /**
   * Return the master slave dependency provider that determines hierarchical relations between two labels.
   *
   * @return the masterSlaveDependencyProvider that determines hierarchical relations between two labels.
   */
  public MasterSlaveDependencyProvider getMasterSlaveDependencyProvider() {
    return placementAlgorithm.getMasterSlaveDependencyProvider();
  }

  /**
   * Set the master slave dependency provider that determines hierarchical relations between two labels.
   *
   * @param hierarchicalRelationProvider the masterSlaveDependencyProvider that determines hierarchical relations between two labels.
   */
  public void setMasterSlaveDependencyProvider(MasterSlaveDependencyProvider hierarchicalRelationProvider) {
    placementAlgorithm.setMasterSlaveDependencyProvider(hierarchicalRelationProvider);
  }

  /**
   * Returns the label priority provider used during the label placement phase.
   *
   * @return Returns the label priorityProvider that gives higher priority to a label.
   */
  public LabelPriorityProvider getLabelPriorityProvider() {
    return labelPriorityProvider;
  }

  /**
   * Sets the label priority provider used during the label placement phase.
   * @param labelPriorityProvider The label priority provider that gives higher priority to a label.
   */
  public void setLabelPriorityProvider(LabelPriorityProvider labelPriorityProvider) {
    this.labelPriorityProvider = labelPriorityProvider;
  }

  @Override
  public LabelPlacer clone() {
    try {
      LabelPlacer lpe = (LabelPlacer) super.clone();
      lpe.previousScales = new WeakHashMap<GXYView, Double>();
      lpe.reuseScaleRatioInterval = this.reuseScaleRatioInterval == null ? null : new SimpleInterval(this.reuseScaleRatioInterval);
      lpe.desiredRelativeLocation = new Point(this.desiredRelativeLocation);
      lpe.placementAlgorithm = this.placementAlgorithm.copy();
      return lpe;
    } catch (CloneNotSupportedException e) {
      throw new RuntimeException("Cloning is not supported for his object : " + this);
    }
  }

  /**
   * Gathers label infos for the placement phase. Previous locations are reused when this view has
   * no recorded scale yet, or when the new scale divided by the stored one falls inside the reuse
   * interval. A null interval disables reuse entirely. Example: previous scale 1000, new scale
   * 1100 gives ratio 1.1, inside the default 0.833..1.2, so locations are reused.
   */
  public LabelInfoList collectLabelInfo(List<LabelIdentifier> labels, Graphics graphics, GXYView view) {
    double scale = view.getScale();
    boolean reuseLastPlacement = false;
    if (getReuseLocationsScaleRatioInterval() != null) {
      Double previousScale = previousScales.get(view);
      if (previousScale != null) {
        double scaleRatio = scale / previousScale;
        reuseLastPlacement = (scaleRatio >= getReuseLocationsScaleRatioInterval().getMin() &&
                              scaleRatio <= getReuseLocationsScaleRatioInterval().getMax());
      } else {
        // The first pass for a view has nothing to compare against, so stored locations are kept
        // as they are.
        reuseLastPlacement = true;
      }
    }

    LabelInfoList toDeclutter = LabelInfoUtil.createLabelInfos(labels, view);
    LabelInfoUtil.retrieveAnchorPoints(toDeclutter, view);
    LabelInfoUtil.retrieveLabelProperties(toDeclutter, view, graphics);
    LabelInfoUtil.assignPriorities(toDeclutter, getLabelPriorityProvider(), view);
    // Sorting by priority must happen before the order iterator is built, because the iterator
    // only moves children behind their parents and otherwise keeps this order.
    LabelInfoUtil.sortByPriority(toDeclutter);
    LabelOrderIterator labelIterator = new LabelOrderIterator(toDeclutter);
    DefaultGXYContext context = new DefaultGXYContext();
    LabelInfoList result = new LabelInfoList();
    while (labelIterator.hasNext()) {
      LabelInfo labelInformation = labelIterator.current();
      // The context is reset only when the layer changes, so labels from the same layer share one
      // context.
      if (context.getGXYLayer() != labelInformation.getObjectInfo().getLayer()) {
        context.resetFor((GXYLayer) labelInformation.getObjectInfo().getLayer(), view);
      }
      attachLabelLocation(labelInformation, context, graphics);
      if (placeLabel(labelInformation, graphics, context, toDeclutter, reuseLastPlacement)) {
        result.add(labelInformation);
      }
    }
    // The scale is stored only after all labels are processed, so every label in this pass
    // compares against the same previous scale.
    previousScales.put(view, scale);
    return result;
  }

  /**
   * Copies the stored location, painted state and parent of a label from a label location layer
   * into its info. Labels from other layers are left untouched. A label with no stored location
   * gets a null placement.
   */
  private void attachLabelLocation(LabelInfo label, GXYContext context, Graphics graphics) {
    LabelObjectInfo keyInfo = label.getObjectInfo();
    if (!(keyInfo.getLayer() instanceof GXYLabelLocationLayer)) {
      return;
    }
    LabelLocations labelLocations = ((GXYLabelLocationLayer) keyInfo.getLayer()).getLabelLocations();
    LabelLocation result = labelLocations.createLabelLocation();
    boolean hasLocation = labelLocations.getLabelLocationSFCT(label.getLabel().getDomainObject(), label.getLabel().getLabelIndex(),
                                                             label.getLabel().getSubLabelIndex(), context.getGXYView(), result);
    // The parent is read before the location may be discarded below, so it is still recorded when
    // no location is stored.
    LabelIdentifier parent = result.getParentLabel();
    result = hasLocation ? result : null;
    boolean isPainted = labelLocations.isPainted(label.getLabel().getDomainObject(), label.getLabel().getLabelIndex(), label.getLabel().getSubLabelIndex(), context.getGXYView());

    LabelPlacement labelToPlace = null;
    if (result != null) {
      labelToPlace = new LabelPlacement(label);
      labelToPlace.setLabelLocation(result);
    }

    label.setPlacement(labelToPlace);
    label.setPainted(isPainted);
    label.setParentLabel(parent);
    if (result != null) {
      try {
        GXYLabelPainter painter = ((GXYLayer) keyInfo.getLayer()).getGXYLabelPainter(keyInfo.getDomainObject());
        if (painter != null) {
          LabelPainterWrapper measurer = new LabelPainterWrapper(painter);
          measurer.setLabelIndex(label.getLabel().getLabelIndex());
          measurer.setSubLabelIndex(label.getLabel().getSubLabelIndex());
          measurer.setLabelLocation(result);
          Rectangle r = new Rectangle();
          // A NoBoundsException here leaves the placement without bounds; the label is still kept.
          labelToPlace.setBounds(r, measurer.labelBoundsSFCT(graphics, labelAlignment(label), context, r));
        }
      } catch (NoBoundsException e) {
        // silenced
      }
    }
  }

  /**
   * Builds the force based label data for one label and returns whether it takes part in
   * decluttering. It returns false when there is no anchor point, when bounds cannot be computed,
   * or when the location cannot be cloned.
   */
  private boolean placeLabel(LabelInfo toPlace,
                             Graphics g, GXYContext context, LabelInfoList toDeclutter,
                             boolean reuseLastPlacement) {
    try {
      Object domainObject = toPlace.getLabel().getDomainObject();
      int labelIdx = toPlace.getLabel().getLabelIndex();
      int subIdx = toPlace.getLabel().getSubLabelIndex();
      Point anchor = toPlace.getObjectInfo().getAnchorPoint();

      if (anchor == null) {
        return false;
      }

      // Compute rotation
      float rotation = computeRotation(toPlace, context);

      LabelPlacement previousInfo = toPlace.getPlacement();

      LabelLocation newLabelLocation = (previousInfo == null ? null : previousInfo.getLabelLocation());
      if (newLabelLocation != null) {
        // The stored location is cloned so the adjustments below do not change the layer's
        // persistent copy.
        newLabelLocation = (LabelLocation) newLabelLocation.clone();
      }

      boolean painted = toPlace.isPainted();
      GXYLabelPainter labelPainter = context.getGXYLayer().getGXYLabelPainter(domainObject);
      // labels whose painter is not a GXYMovableLabelPainter are treated as sticky
      boolean domainObjectPointSticky = !(labelPainter instanceof GXYMovableLabelPainter) || (newLabelLocation != null && newLabelLocation.isSticky());

      Point desiredLocation = new Point(-1, -1);
      retrieveDesiredLabelLocation(g, context, domainObject, labelIdx, subIdx, desiredLocation);

      if (newLabelLocation == null) {
        newLabelLocation = toPlace.getDefaultLabelLocation();
        // update the persistent label locations
        resetLabelLocation(desiredLocation, newLabelLocation);
        domainObjectPointSticky = !(labelPainter instanceof GXYMovableLabelPainter) || newLabelLocation.isSticky();
      } else {
        // A child label stored relative to its parent is shifted by how far the parent moved in
        // this pass. This depends on the parent having been placed first, which the order iterator
        // ensures, so the parent's bounds properties and "labelingInfoKey" are already set.
        LabelIdentifier parentLabel = toPlace.getParentLabel();
        if (parentLabel != null) {
          LabelInfo pd = toDeclutter.find(parentLabel.getLayer(), parentLabel.getDomainObject(), parentLabel.getLabelIndex(), parentLabel.getSubLabelIndex());
          if (pd != null) {
            Label pInfo = (Label) pd.getProperties().get(LabelPlacer2.LABELING_INFO_KEY);
            if (pInfo == null) {
              throw new IllegalStateException("Found label without force based label info : " + pd.getLabel());
            } else {
              Point pa = pd.getObjectInfo().getAnchorPoint();
              if (pa == null) {
                throw new IllegalStateException("Found label without object anchor point : " + pd.getLabel());
              } else {
                Rectangle pr = new Rectangle((Rectangle) pd.getProperties().get(PREVIOUS_BOUNDS_RECTANGLE_KEY));
                // Unless edit mode bit 0x10 is set, the parent's previous bounds are made relative
                // to its anchor point.
                if ((newLabelLocation.getLabelEditMode() & 0x10) == 0) {
                  pr.x -= pa.x;
                  pr.y -= pa.y;
                }
                Double rot = (Double) pd.getProperties().get(PREVIOUS_BOUNDS_ROTATION_KEY);

                // Now convert the label location to be relative to the parent's new anchor point
                newLabelLocation.setParentLabel(parentLabel);
                newLabelLocation.setParentBounds(pr, rot);
                // New offset = old offset + parent's new position - parent's previous bounds
                // origin - parent's anchor. Example: offset 5, parent x 120, bounds x 20, anchor
                // 100 gives 5 + 120 - 20 - 100 = 5.
                newLabelLocation.setLocationX(newLabelLocation.getLocationX() + pInfo.getMinX() - pr.x - pa.x);
                newLabelLocation.setLocationY(newLabelLocation.getLocationY() + pInfo.getMinY() - pr.y - pa.y);

                // for this edit mode, add the parent's anchor point back
                if ((newLabelLocation.getLabelEditMode() & 0x10) != 0) {
                  newLabelLocation.setLocationX(newLabelLocation.getLocationX() + pa.x);
                  newLabelLocation.setLocationY(newLabelLocation.getLocationY() + pa.y);
                }
              }
            }
          }
        }
      }
      // Movable labels in a label location layer go back to the desired location when they hold a
      // location index, or when they are painted and this pass does not reuse the last placement.
      if (!domainObjectPointSticky &&
          context.getGXYLayer() instanceof GXYLabelLocationLayer &&
          (!reuseLastPlacement && painted || newLabelLocation.getLocationIndex() >= 0)) {

        resetLabelLocation(desiredLocation, newLabelLocation);
      }
      LabelPainterWrapper labelMeasurer = new LabelPainterWrapper(labelPainter);
      labelMeasurer.setLabelIndex(labelIdx);
      labelMeasurer.setSubLabelIndex(subIdx);
      labelMeasurer.setLabelLocation(newLabelLocation);
      Rectangle br = new Rectangle();
      // The bounds computation also returns the label's own rotation.
      double labelRotation = labelMeasurer.labelBoundsSFCT(g, labelAlignment(toPlace), context, br);
      // get the fractional amount of pixels
      float xOffset = br.x;
      float yOffset = br.y;

      if (labelPainter instanceof GXYMovableLabelPainter) {
        // Adding the fractional part keeps sub-pixel stored locations that the integer bounds
        // rectangle loses. Example: location 12.75 adds 0.75.
        xOffset += fractionalPart(newLabelLocation.getLocationX());
        yOffset += fractionalPart(newLabelLocation.getLocationY());
      }

      int objectY = anchor.y + desiredLocation.y;
      int objectX = anchor.x + desiredLocation.x;
      Point offset = new Point(-1, -1);

      if (labelPainter instanceof GXYMovableLabelPainter) {
        labelMeasurer.labelAnchorPointSFCT(g, labelAlignment(toPlace), context, offset);
        // The object position is moved by the gap between the painter's label anchor and the
        // bounds corner, so the label's anchor, not its corner, lands at the desired offset.
        objectX -= (offset.x - br.x);
        objectY -= (offset.y - br.y);
      } else {
        offset.setLocation(br.x, br.y);
      }

      Label newInfo = new Label();
      newInfo.initialize(objectX, objectY,
                   xOffset, yOffset,
                   (int) br.getWidth(), (int) br.getHeight(),
                   labelRotation, (float) padding, anchor.x, anchor.y,
                   rotation, domainObjectPointSticky,
                   isInsideView(anchor, context.getGXYView()));

      LabelInfoUtil.updateLabelInfo(toPlace, context, g, labelAlignment(toPlace));

      // set all relevant information in the label info
      toPlace.setLabelSize(new Dimension((int) br.getWidth(), (int) br.getHeight()));
      // These properties are read back when this label's children are placed.
      toPlace.getProperties().put(PREVIOUS_BOUNDS_RECTANGLE_KEY, br);
      toPlace.getProperties().put(PREVIOUS_BOUNDS_ROTATION_KEY, labelRotation);
      toPlace.getProperties().put(LabelPlacer2.LABELING_INFO_KEY, newInfo);
      return true;
    }
    catch (NoBoundsException e) {
      return false;
    }
    catch (CloneNotSupportedException e) {
      return false;
    }
  }

  // alignment flags passed to the label painter: 33 when the object info asks for it, 17 otherwise
  private static int labelAlignment(LabelInfo toPlace) {
    if(toPlace.getObjectInfo().getAlignTop() == null) return 17;
    if(toPlace.getObjectInfo().getAlignTop()) return 33;
    return 17;
  }

  private float computeRotation(LabelInfo label, GXYContext context) {
    // With no disallowed angle, orientation has no effect, so the rotation is not computed.
    if (Math.abs(placementAlgorithm.getDisallowedAngle()) == 0) {
      return 0;
    }
    Object domainObject = label.getObjectInfo().getDomainObject();
    double heading = getOrientation(domainObject);
    return Double.isNaN(heading) ? 0 : getRotation(domainObject, heading, context);
  }

  /**
   * This assumes the domain object is Bounded, which getOrientation checks before returning a
   * heading that is not NaN.
   */
  private float getRotation(Object domainObject, double domainObjectHeading, GXYContext context) {
    ReadablePoint dObjectLocation = ((Bounded) domainObject).getBounds().getLocation();
    try {
      double angle = angleCalculator.computeAngle(dObjectLocation, domainObjectHeading, context.getModelToWorldTransformation(), context.getWorldToViewTransformation());
      // This converts the angle from the calculator into the rotation handed to the force based
      // label.
      return (float) (90 - angle);
    } catch (OutOfBoundsException e) {
      if (LOGGER.isTraceEnabled()) {
        LOGGER.trace("Out of bounds while computing rotation for: " + domainObject, e);
      }
      // A location that cannot be transformed falls back to no rotation instead of failing the
      // placement.
      return 0;
    }
  }

  /**
   * Returns NaN, meaning no rotation, unless the object is both Oriented and Bounded.
   */
  protected double getOrientation(Object domainObject) {
    return domainObject instanceof Oriented && domainObject instanceof Bounded ? ((Oriented) domainObject).getOrientation() : Double.NaN;
  }

  private float fractionalPart(float src) {
    // The cast truncates toward zero, so negative input gives a negative fraction. Example: -2.25
    // gives -0.25.
    return src - (int) (src);
  }

  /**
   * Puts the location back at the desired offset and clears the index and parent link, so the
   * label is no longer tied to an earlier placement.
   */
  private void resetLabelLocation(Point objectPoint, LabelLocation persistent) {
    persistent.setLocationX(objectPoint.x);
    persistent.setLocationY(objectPoint.y);
    persistent.setLocationIndex(-1);
    persistent.setParentLabel(null);
    persistent.setParentBounds(null, 0D);
  }

  private boolean isInsideView(Point location, GXYView view) {
    // With clamping turned off, every anchor is reported as outside the view, which disables
    // clamping.
    if(!clampOnScreenEdges) {
      return false;
    }
    return location.x >= 0 && location.y >= 0 && location.x < view.getWidth() && location.y < view.getHeight();
  }

  public List<LabelPlacement> computeLabelPlacements(LabelInfoList toDeclutter, LabelPlacementResult placementResult, GXYView view) {
    // Placement is limited to the view's screen rectangle, starting at the origin.
    return placementAlgorithm.declutter(toDeclutter, placementResult, new Rectangle(0, 0, view.getWidth(), view.getHeight()));
  }
}
