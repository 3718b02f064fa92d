package com.luciad.labeling;

import com.luciad.internal.labeling.Label;
import com.luciad.shape.Bounded;
import com.luciad.shape.ReadablePoint;
import com.luciad.shape.editable.EditableBounds;
import com.luciad.shape.editable.EditablePoint;
import com.luciad.shape.editable.XYBounds;
import com.luciad.shape.editable.XYZPoint;
import com.luciad.shape.shape2D.XYPoint;
import com.luciad.util.ComputationException;
import com.luciad.util.SimpleInterval;
import com.luciad.util.Interval;
import com.luciad.util.Oriented;
import com.luciad.util.OutOfBoundsException;
import com.luciad.view.lightspeed.LightspeedView;
import com.luciad.view.lightspeed.ViewContext;
import com.luciad.view.lightspeed.labeling.PlacedLabel;
import com.luciad.view.lightspeed.labeling.PlacementArea;
import com.luciad.view.lightspeed.layer.ModelViewTransformation;
import com.luciad.view.lightspeed.layer.PaintableLayer;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * {@link LabelPlacer} places labels that are attached to an anchor point. Labels are decluttered
 * so that they overlap other labels and obstacles as little as possible.
 */
public class LabelPlacer implements com.luciad.view.lightspeed.labeling.algorithm.LabelPlacementAlgorithm {

  static {
    // Must stay in a static initializer so it runs once, when the class is first loaded.
    OutOfBoundsException.register(new byte[]{-117, -9, 89, 109, -15, 101, 88, 18, -85, 69, -104, -17});
  }

  private static final com.luciad.util.logging.Logger logger = com.luciad.util.logging.LoggerFactory.getLogger(LabelPlacer.class);

  /**
   * Margin in pixels around the view within which anchors still produce candidates. It is static,
   * so changing it affects every placer. For an 800x600 view, x is accepted in [-200, 1000) and y
   * in [-200, 800).
   */
  static double outsideTolerance = 200; // pixels

  private com.luciad.internal.labeling.LabelPlacer declutterer = new com.luciad.internal.labeling.LabelPlacer();
  /**
   * Reuse previous locations while the scale changed by less than about 20% either way; both ends
   * are inclusive.
   */
  private Interval reuseScaleRatioInterval = new SimpleInterval(0.833, 1.2);

  // Labels should by default appear right-top of their anchor point.
  // This uses a Y-axis that points down the screen (normal java2D)
  private Point desiredLocation = new Point(10, -10);
  /**
   * The default never limits the selection, so every candidate is kept by selectByCoverage.
   */
  private double maxCoverage = Double.MAX_VALUE;
  /**
   * Passed unchanged to the declutterer on each placement.
   */
  private int maxDeclutterTime = 100;
  private com.luciad.view.lightspeed.labeling.algorithm.LabelDependencyProvider masterSlaveDependencyProvider = null;
  private boolean clampOnScreenEdges = true;
  private double padding = 0.0;

  private final com.luciad.internal.samples.lightspeed.RotationCalculator rotationCalculator = new com.luciad.internal.samples.lightspeed.RotationCalculator();

  /**
   * Last scale per view. Weak keys let a discarded view drop its entry instead of being kept alive
   * here.
   */
  private WeakHashMap<LightspeedView, Double> lastScales = new WeakHashMap<LightspeedView, Double>();

  public LabelPlacer() {
    // The default reports no masters, so linkMasterSlaves links nothing until another provider is
    // set.
    masterSlaveDependencyProvider = new NoDependencyProvider(this);
  }

  /**
   * Defines the label movement behaviour of the labels.
   *
   * @param behaviour the label movement behaviour
   *
   * @see LabelMovement
   */
  public void setLabelMovementBehavior(LabelMovement behaviour) {
    // OPTIMAL_SPREAD turns on both repel and pull, REDUCED_MOVEMENT only pull, and
    // MINIMAL_MOVEMENT neither. A null behaviour ends up as REDUCED_MOVEMENT.
    declutterer.setRepelOverlaps(behaviour == LabelMovement.OPTIMAL_SPREAD);
    declutterer.setPullToAnchor(behaviour != LabelMovement.MINIMAL_MOVEMENT);
  }

  /**
   * Returns the <code>LabelMovement</code> describing the behaviour of the movement
   * of labels.
   *
   * @return the <code>LabelMovement</code>
   */
  public LabelMovement getLabelMovementBehavior() {
    // The setter never produces repel without pull, but if the declutterer is in that state it is
    // reported as OPTIMAL_SPREAD.
    if (!declutterer.isPullToAnchor() && !declutterer.isRepelOverlaps()) {
      return LabelMovement.MINIMAL_MOVEMENT;
    } else if (declutterer.isPullToAnchor() && !declutterer.isRepelOverlaps()) {
      return LabelMovement.REDUCED_MOVEMENT;
    } else {
      return LabelMovement.OPTIMAL_SPREAD;
    }
  }

  /**
   * Defines the minimum distance of a label from its anchor point to place the label
   * at.
   *
   * @param dis minimum distance
   */
  public void setMinDistance(float dis) {
    declutterer.setMinDistance(dis);
  }

  /**
   * Returns the minimum distance of a label from its anchor point to place the label
   * at.
   *
   * @return the minimum distance
   *
   * @see #setMinDistance(float)
   */
  public float getMinDistance() {
    return declutterer.getMinDistance();
  }

  /**
   * Sets the maximum distance of a label from its anchor point to place the label
   * at.
   *
   * @param dis the maximum distance.
   */
  public void setMaxDistance(float dis) {
    declutterer.setMaxDistance(dis);
  }

  /**
   * Returns the maximum distance of a label from its anchor point to place the label
   * at.
   *
   * @return the maximum distance
   *
   * @see #setMaxDistance(float)
   */
  public float getMaxDistance() {
    return declutterer.getMaxDistance();
  }

  /**
   * Sets the angle to exclude as a possible placement angle of a label.
   * For 0, no angle is excluded.
   *
   * @param angle the disallowed angle.
   */
  public void setDisallowedAngle(float angle) {
    declutterer.setDisallowedAngle(angle);
  }

  /**
   * Returns the angle to exclude as a possible placement angle of a label.
   *
   * @return the disallowed placement angle.
   *
   * @see #setDisallowedAngle(float)
   */
  public float getDisallowedAngle() {
    return declutterer.getDisallowedAngle();
  }

  /**
   * Sets whether label positions are clamped on the screen edges.
   *
   * @param clampOnScreenEdges whether to clamp on the screen edges.
   */
  public void setClampOnScreenEdges(boolean clampOnScreenEdges) {
    this.clampOnScreenEdges = clampOnScreenEdges;
  }

  /**
   * Indicates if the label positions are clamped on the screen edges (see {@link #setClampOnScreenEdges}).
   *
   * @return <code>true</code> if the label positions are clamped on the screen edges, <code>false</code> otherwise.
   */
  public boolean isClampOnScreenEdges() {
    return clampOnScreenEdges;
  }

  /**
   * Returns scale ratio interval that indicates if the previously calculated locations
   * should be re-used. Given a current map scale <em>s</em>, a previous map scale <em>ps</em> and an interval
   * I is [a..b], when <em>s/ps</em> lies in interval I, the previous locations are used.
   *
   * Use null to disable re-use.
   *
   * @return interval that indicates if locations should be reused
   */
  public Interval getReuseLocationsScaleRatioInterval() {
    return reuseScaleRatioInterval;
  }

  /**
   * Sets the scale ratio interval that indicates if the previously calculated locations
   * should be re-used. Given a current map scale <em>s</em>, a previous map scale <em>ps</em> and an interval
   * I is [a..b], when <em>s/ps</em> lies in interval I, the previous locations are used.
   *
   * Use null to disable re-use.
   *
   * @param interval new interval for reusing previous locations. Use null to disable.
   */
  public void setReuseLocationsScaleRatioInterval(Interval interval) {
    this.reuseScaleRatioInterval = interval;
  }

  /**
   * Returns the desired relative location this label should be moved to if not overlapped. Default value
   * is (10, -10): at the right-top corner of the anchor point, with the y-axis pointing down.
   *
   * @return the desired relative location
   */
  public Point getDesiredRelativeLocation() {
    // This returns the stored instance, so changing it changes the default for later placements.
    return desiredLocation;
  }

  /**
   * Sets the desired relative location this label should be moved to if not overlapped. Default value
   * is (10, -10): at the right-top corner of the anchor point, with the y-axis pointing down.
   *
   * @param desiredLocation the desired relative location
   */
  public void setDesiredRelativeLocation(Point desiredLocation) {
    // The reference is kept, not copied; later changes to the caller's point take effect here.
    this.desiredLocation = desiredLocation;
  }

  /**
   * Returns the desired relative location this label should be moved to if not overlapped. By default
   * this uses the value of {@link #getDesiredRelativeLocation()}. This method can be overridden to
   * provide individual values per element.
   *
   * @param label         the label for which the movement threshold is requested.
   * @param modelToView   transformation
   * @param view          The view that will be labeled.
   * @param threshold     a valid point instance that will hold the threshold value.
   */
  protected void retrieveDesiredLocation(com.luciad.view.lightspeed.painter.label.PaintedLabel label, ModelViewTransformation modelToView, ViewContext view, Point threshold) {
    // Copies the coordinates, so the caller's point never aliases desiredLocation.
    threshold.setLocation(desiredLocation);
  }

  /**
   * Returns the maximum coverage ratio of the map, determining how many labels
   * will be selected on the map. The default value is {@link Double#MAX_VALUE}.
   *
   * @return the maximum coverage.
   */
  public double getMaxCoverage() {
    return maxCoverage;
  }

  /**
   * Sets the maximum coverage ratio of the map, determining how many labels
   * will be selected on the map. The default value is {@link Double#MAX_VALUE}.
   *
   * @param maxCoverage the maximum coverage
   */
  public void setMaxCoverage(double maxCoverage) {
    this.maxCoverage = maxCoverage;
  }

  /**
   * Returns the maximum time available for label placement.
   *
   * @return the maximum time
   */
  public int getMaxDeclutterTime() {
    return maxDeclutterTime;
  }

  /**
   * Sets the maximum time available for label placement.
   *
   * @param maxDeclutterTime the maximum time
   */
  public void setMaxDeclutterTime(int maxDeclutterTime) {
    this.maxDeclutterTime = maxDeclutterTime;
  }

  /**
   * Returns the dependency relation provider for master/slave labels. By default all labels
   * are independent of each other: the default provider reports no master label for any label.
   */
  public com.luciad.view.lightspeed.labeling.algorithm.LabelDependencyProvider getMasterSlaveDependencyProvider() {
    return masterSlaveDependencyProvider;
  }

  public void setMasterSlaveDependencyProvider(com.luciad.view.lightspeed.labeling.algorithm.LabelDependencyProvider masterSlaveDependencyProvider) {
    this.masterSlaveDependencyProvider = masterSlaveDependencyProvider;
  }

  /**
   * Returns the padding to offsets labels from other graphics in the map. Returns 0.0 by default.
   *
   * @return the label padding
   */
  public double getPadding() {
    return padding;
  }

  /**
   * Sets the padding to offsets labels from other graphics in the map. By default, this is 0.0.
   *
   * @param padding the label padding
   */
  public void setPadding(double padding) {
    // Zero is allowed; only strictly negative values are rejected.
    if (padding < 0) {
      throw new IllegalArgumentException("Padding should be >= 0.0");
    }
    this.padding = padding;
  }

  @Override
  public LabelPlacer clone() {
    LabelPlacer clone;
    try {
      clone = (LabelPlacer) super.clone();
    } catch (CloneNotSupportedException e) {
      throw new RuntimeException("Cloning is not supported for his object : " + this);
    }

    // The clone gets its own declutterer (with the same settings), desired point, scale history and
    // interval, so placing with one does not change these in the other. The dependency provider is
    // still shared.
    clone.declutterer = new com.luciad.internal.labeling.LabelPlacer();
    clone.setLabelMovementBehavior(getLabelMovementBehavior());
    clone.setMinDistance(getMinDistance());
    clone.setMaxDistance(getMaxDistance());
    clone.setDisallowedAngle(getDisallowedAngle());
    clone.desiredLocation = new Point(desiredLocation);
    clone.lastScales = new WeakHashMap<LightspeedView, Double>();
    clone.reuseScaleRatioInterval = reuseScaleRatioInterval == null ? null : new SimpleInterval(reuseScaleRatioInterval);
    return clone;
  }

  public List<PlacedLabel> placeLabels(List<com.luciad.view.lightspeed.painter.label.PaintedLabel> labels, com.luciad.view.lightspeed.labeling.algorithm.LabelContextProvider placementHook, PlacementArea placedLabels, LightspeedView view) {
    // Determine first whether or not to keep the previous locations
    double scale = view.getViewTransformation().getScale();
    // The current scale divided by the previous scale. For example, 1.0 / 1.1 gives 0.909, which
    // lies in the default interval, so locations are reused.
    double ratio = 0;
    boolean reuse = false;
    // A null interval leaves reuse false, so earlier locations are never kept.
    if (getReuseLocationsScaleRatioInterval() != null) {
      Double lastScale = lastScales.get(view);
      if (lastScale != null) {
        ratio = scale / lastScale;
        reuse = ratio >= getReuseLocationsScaleRatioInterval().getMin() && ratio <= getReuseLocationsScaleRatioInterval().getMax();
      } else {
        // The first placement for a view has nothing to compare with and counts as reuse.
        reuse = true;
      }
    }

    List<LabelCandidate> labelCandidates = new ArrayList<LabelCandidate>();
    Map<com.luciad.view.lightspeed.painter.label.PaintedLabel, LabelCandidate> mappedCandidates = new HashMap<com.luciad.view.lightspeed.painter.label.PaintedLabel, LabelCandidate>();

    // Every candidate in the list has passed all three placement steps.
    createCandidates(labels, labelCandidates, mappedCandidates, placementHook, reuse, view);

    // Sorting must happen before extractShapes, so that coverage selection keeps the labels that
    // come first in priority order.
    sortByPriority(labelCandidates, placementHook, view);

    // The links are made on the shapes before decluttering, so the declutterer sees the
    // parent/child relations.
    linkMasterSlaves(mappedCandidates, placementHook, view);

    Rectangle viewBounds = new Rectangle(0, 0, view.getWidth(), view.getHeight());
    List<Label> declutterableLabels = extractShapes(labelCandidates);
    declutter(declutterableLabels, placedLabels, viewBounds);

    // Do the actual painting using the found locations
    List<LabelCandidate> visibleLabelCandidates = filterVisible(labelCandidates);
    List<PlacedLabel> placedShapes = placeAll(visibleLabelCandidates, placedLabels, placementHook, view);

    // Store the scales for next time
    lastScales.put(view, scale);

    return placedShapes;
  }

  /**
   * Builds one candidate per label that passes all placement steps. The bounds and point are
   * scratch objects reused for every label.
   */
  private void createCandidates(List<com.luciad.view.lightspeed.painter.label.PaintedLabel> labels, List<LabelCandidate> labelCandidates, Map<com.luciad.view.lightspeed.painter.label.PaintedLabel, LabelCandidate> mappedCandidates, com.luciad.view.lightspeed.labeling.algorithm.LabelContextProvider placementHook, boolean reuse, LightspeedView view) {
    EditableBounds bounds2D = new XYBounds();
    EditablePoint anchorPoint = new XYZPoint();
    com.luciad.view.lightspeed.labeling.location.LabelLocations cache = getLabelLocations(view);

    for (com.luciad.view.lightspeed.painter.label.PaintedLabel label : labels) {
      ViewContext viewContext = placementHook.getViewContext(label.getLayer(), view);

      LabelCandidate labelCandidate = new LabelCandidate(label);

      labelCandidate.setPriority(placementHook.getPriority(label, viewContext.getView()));
      labelCandidate.setSelected(label.getLayer().isSelected(label.getDomainObject()));

      // The order matters. The painter step fills the anchor and offset, the locations step fills
      // the previous placed label, and the stickiness step reads both. Short-circuiting skips the
      // later steps once one fails.
      if (!placeWithPainter(labelCandidate, viewContext, cache, placementHook, anchorPoint) ||
          !placeFromLocations(labelCandidate, viewContext, cache, placementHook, bounds2D) ||
          !placeWithStickiness(labelCandidate, viewContext, cache, placementHook, reuse, bounds2D)) {
        // A dropped label is in neither collection, so it is neither decluttered nor placed.
        continue;
      }

      labelCandidates.add(labelCandidate);
      mappedCandidates.put(label, labelCandidate);
    }
  }

  /**
   * Returns null when the view has no labeling support.
   */
  private com.luciad.view.lightspeed.labeling.location.LabelLocations getLabelLocations(LightspeedView view) {
    com.luciad.view.lightspeed.labeling.location.LabelLocations cache = null;
    com.luciad.view.lightspeed.labeling.LabelingSupport provider = view.getLabelingSupport();
    if (provider != null) {
      cache = provider.getLabelLocations();
    }

    return cache;
  }

  /**
   * Tries to make a label candidate placed at the specified locations.
   *
   * @param candidate       the label candidate
   * @param viewContext     the view context
   * @param locationCache   the location cache
   * @param placementHook   the placement hook
   * @param labelBounds     a valid instance to hold the resulting label bounds
   *
   * @return true if the candidate can be placed, false otherwise
   */
  private boolean placeFromLocations(LabelCandidate candidate, ViewContext viewContext, com.luciad.view.lightspeed.labeling.location.LabelLocations locationCache, com.luciad.view.lightspeed.labeling.algorithm.LabelContextProvider placementHook, EditableBounds labelBounds) {
    // Without location storage the label is not placed at all, so a view without labeling support
    // yields no candidates.
    if (locationCache == null) {
      return false;
    }

    com.luciad.view.lightspeed.labeling.location.LabelLocationEntry entry = locationCache.getEntry(viewContext.getView(), candidate.getLabel());
    // No stored location is still a success; the label is then handled as having no previous
    // placement.
    if (entry.getLocation() == null) {
      candidate.setPlacedLabel(null);
      return true;
    }

    ModelViewTransformation modelToView = placementHook.getModelToView(candidate.getLabel(), viewContext.getView());

    PlacedLabel placedLabel = com.luciad.internal.samples.lightspeed.labeling.location.PlacedLabelFactory.create(candidate.getLabel(), entry.getLocation(), locationCache, modelToView, viewContext);
    // A label whose placement cannot be rebuilt from its stored location is dropped.
    if (placedLabel == null) {
      return false;
    } else {
      candidate.setPlacedLabel(placedLabel);
    }

    return true;
  }

  /**
   * Tries to make a label candidate placed using the associated painter.
   *
   * @param candidate       the label candidate
   * @param viewContext     the view context
   * @param locationCache   the location cache
   * @param placementHook   the placement hook
   * @param anchorPoint     a valid instance to hold the resulting position
   *
   * @return true if the candidate can be placed, false otherwise
   */
  private boolean placeWithPainter(LabelCandidate candidate, ViewContext viewContext, com.luciad.view.lightspeed.labeling.location.LabelLocations locationCache, com.luciad.view.lightspeed.labeling.algorithm.LabelContextProvider placementHook, EditablePoint anchorPoint) {
    // Only labels of a PaintableLayer with a PlaceableLabelPainter can be positioned; all others
    // are dropped.
    Object o = candidate.getLabel().getLayer();
    if (!(o instanceof PaintableLayer)) {
      return false;
    }

    PaintableLayer layer = (PaintableLayer) candidate.getLabel().getLayer();
    com.luciad.view.lightspeed.painter.Painter painter_ = layer.getPainter(candidate.getLabel().getPainterKey());
    if (!(painter_ instanceof com.luciad.view.lightspeed.painter.label.placement.PlaceableLabelPainter)) {
      return false;
    }
    com.luciad.view.lightspeed.painter.label.placement.PlaceableLabelPainter painter = (com.luciad.view.lightspeed.painter.label.placement.PlaceableLabelPainter) painter_;

    ModelViewTransformation modelToView = placementHook.getModelToView(candidate.getLabel(), viewContext.getView());

    try {
      painter.retrieveAnchorPoint(candidate.getLabel(), locationCache, modelToView, viewContext, anchorPoint);
      // The anchor is copied into the candidate, so the shared scratch point may be overwritten by
      // the next label.
      candidate.setPosition3D(anchorPoint);

      // Anchors far outside the view are dropped early, before the size and offset are computed.
      if (!isInsideViewport(candidate.getPosition3D(), viewContext.getView())) {
        return false;
      }

      // Gets the label bounds
      Dimension labelSize = new Dimension();
      // The size is only used to compute the offset; the bounds used for decluttering come later
      // from retrieveLabelBounds.
      painter.retrieveLabelSize(candidate.getLabel(), modelToView, viewContext, labelSize);

      XYPoint offsets = new XYPoint();
      painter.retrieveLabelOffset(candidate.getLabel(), labelSize, modelToView, viewContext, offsets);
      candidate.setPosition2D(offsets);

      return true;
    } catch (ComputationException e) {
      return false;
    }
  }

  /**
   * Like isOnScreen, but widened by outsideTolerance on every side; the upper bounds are
   * exclusive.
   */
  private static boolean isInsideViewport(ReadablePoint position, LightspeedView view) {
    double x = position.getX();
    double y = position.getY();
    return x >= -outsideTolerance && x < view.getWidth() + outsideTolerance &&
           y >= -outsideTolerance && y < view.getHeight() + outsideTolerance;
  }

  /**
   * Tries to apply stickiness information onto the label candidate.
   *
   * @param candidate       the label candidate
   * @param viewContext     the view context
   * @param locationCache   the location cache
   * @param placementHook   the placement hook
   * @param reuse           whether or not to reuse the previous position
   * @param labelBounds     a valid instance to hold the resulting label bounds
   *
   * @return true if the candidate can be placed, false otherwise
   */
  private boolean placeWithStickiness(LabelCandidate candidate, ViewContext viewContext, com.luciad.view.lightspeed.labeling.location.LabelLocations locationCache, com.luciad.view.lightspeed.labeling.algorithm.LabelContextProvider placementHook, boolean reuse, EditableBounds labelBounds) {
    // Initializes the declutter shape from the anchor, the desired location and any earlier
    // location that still applies.
    Object o = candidate.getLabel().getLayer();
    if (!(o instanceof PaintableLayer)) {
      return false;
    }

    PaintableLayer layer = (PaintableLayer) candidate.getLabel().getLayer();
    com.luciad.view.lightspeed.painter.Painter painter_ = layer.getPainter(candidate.getLabel().getPainterKey());
    ModelViewTransformation modelToView = placementHook.getModelToView(candidate.getLabel(), viewContext.getView());
    LightspeedView view = viewContext.getView();

    if (painter_ instanceof com.luciad.view.lightspeed.painter.label.placement.PlaceableLabelPainter) {
      com.luciad.view.lightspeed.painter.label.placement.PlaceableLabelPainter painter = (com.luciad.view.lightspeed.painter.label.placement.PlaceableLabelPainter) painter_;
      ReadablePoint position = candidate.getPosition3D();
      PlacedLabel placedLabel = candidate.getPlacedLabel();
      // Only a visible earlier placement counts as a cached entry for the reset below.
      boolean hasCachedEntry = placedLabel != null && placedLabel.isVisible();

      com.luciad.view.lightspeed.labeling.location.LabelLocation entry = null;
      if (placedLabel != null) {
        entry = placedLabel.getLocation();
      }
      if (entry != null) {
        // We work on a copy
        entry = entry.clone();
      }
      boolean isSticky = entry != null && entry.isSticky();
      // The -1 values are always overwritten by retrieveDesiredLocation.
      Point relativeLocation = new Point(-1, -1);

      // Fill relative location information
      retrieveDesiredLocation(candidate.getLabel(), modelToView, viewContext, relativeLocation);
      // First check: there is no entry yet
      if (entry == null) {
        com.luciad.view.lightspeed.painter.label.placement.EditableLabelLocation newEntry = new com.luciad.view.lightspeed.painter.label.placement.EditableLabelLocation();
        newEntry.setEditedByPlacer(true);
        initStyle(relativeLocation, newEntry);
        entry = newEntry;
        // A new entry comes from initStyle and is not sticky.
        isSticky = entry.isSticky();
      }

      // Second check: a visible, non-sticky entry is not reused, so start again from the desired location
      if (!isSticky && !reuse && hasCachedEntry) {
        com.luciad.view.lightspeed.painter.label.placement.EditableLabelLocation newEntry = new com.luciad.view.lightspeed.painter.label.placement.EditableLabelLocation();
        newEntry.setEditedByPlacer(true);
        initStyle(relativeLocation, newEntry);
        entry = newEntry;
        isSticky = entry.isSticky();
      }

      try {
        double rotation = painter.retrieveLabelBounds(candidate.getLabel(), entry, locationCache, modelToView, viewContext, labelBounds);

        float minX = (float) labelBounds.getLocation().getX();
        float minY = (float) labelBounds.getLocation().getY();
        Label labelShape = candidate.getShape();
        float mapRotation = computeRotation(candidate, viewContext);
        // Computes destination point of label
        double destx = position.getX() + relativeLocation.x;
        // Target point = anchor + desired location. For example, anchor (100, 200) with the
        // default (10, -10) gives (110, 190).
        double desty = position.getY() + relativeLocation.y;

        // Computes label offset from anchor point
        double offsetx = destx - candidate.getPosition2D().getX();
        // The painter offset is subtracted. With an offset (5, 3), the example gives (105, 187),
        // and the int casts below truncate it toward zero.
        double offsety = desty - candidate.getPosition2D().getY();

        labelShape.initialize((int) offsetx, (int) offsety,
                              minX, minY,
                              (int) labelBounds.getWidth(), (int) labelBounds.getHeight(),
                              rotation,
                              (float) padding,
                              (float) position.getX(), (float) position.getY(), // Original anchor position
                              mapRotation,
                              isSticky,
                              isOnScreen(position, view));

        return true;
      } catch (ComputationException e) {
        return false;
      }
    }
    return false;
  }

  private float computeRotation(LabelCandidate candidate, ViewContext viewContext) {
    // If the label rotation is ignored, we can skip the computation.
    if (Math.abs(declutterer.getDisallowedAngle()) == 0) {
      return 0.0f;
    }

    Object domainObject = candidate.getLabel().getDomainObject();
    // Only domain objects that are both Oriented and Bounded get a rotation; all others use
    // 0.
    if (domainObject instanceof Oriented && domainObject instanceof Bounded) {
      double geoRotation = getOrientation(domainObject);
      Oriented shape = (Oriented) domainObject;
      Bounded shape3D = (Bounded) shape;
      ReadablePoint topLeftPoint = shape3D.getBounds().getLocation();
      try {
        double screenRotation = this.rotationCalculator.computeScreenRotation(topLeftPoint, geoRotation, viewContext.getWorldReference(), viewContext.getViewTransformation());
        // The screen rotation is converted with 90 - angle, so a screen rotation of 30 gives 60.
        return (float) (90 - screenRotation);
      } catch (OutOfBoundsException e) {
        //It may happen the shape is out of the world bounds.
        if (logger.isTraceEnabled()) {
          logger.trace("Out of bounds while computing rotation for: " + domainObject, e);
        }
        // A shape outside the world bounds falls back to no rotation instead of dropping the
        // label.
        return 0.0f;
      }
    }

    return 0.0f;
  }

  //This can be overwritten by sub classes.
  protected double getOrientation(Object domainObject) {
    // Returns NaN for objects that are not both Oriented and Bounded.
    if (domainObject instanceof Oriented && domainObject instanceof Bounded) {
      return ((Oriented) domainObject).getOrientation();
    }

    return Double.NaN;
  }

  /**
   * Resets a location to the desired relative position with no offset and no rotation.
   */
  private void initStyle(Point relativeLocation, com.luciad.view.lightspeed.painter.label.placement.EditableLabelLocation entry) {
    entry.setRelativeLocation(relativeLocation.x, relativeLocation.y);
    entry.setOffset(0, 0, 0);
    entry.setRotation(0);
  }

  private boolean isOnScreen(ReadablePoint position, LightspeedView view) {
    // Short cut
    if (!clampOnScreenEdges) {
      return false;
    }

    // Unlike isInsideViewport, there is no tolerance here: only the visible area counts.
    return position.getX() >= 0 && position.getY() >= 0 &&
           position.getX() < view.getWidth() && position.getY() < view.getHeight();
  }

  private void sortByPriority(List<LabelCandidate> candidates, com.luciad.view.lightspeed.labeling.algorithm.LabelContextProvider placementHook, LightspeedView view) {
    Comparator<com.luciad.view.lightspeed.painter.label.PaintedLabel> labelCandidateComparator = new com.luciad.internal.view.lightspeed.labeling.placement.order.PriorityComparator(placementHook, view);
    CandidateComparator comparator = new CandidateComparator(labelCandidateComparator);
    // The sort is stable, so candidates that compare equal keep their input order.
    Collections.sort(candidates, comparator);
  }

  /**
   * Gives each slave shape a parent link to its master's shape. HashMap iteration order is
   * unspecified, but each link is independent of it.
   */
  private void linkMasterSlaves(Map<com.luciad.view.lightspeed.painter.label.PaintedLabel, LabelCandidate> mappedLabelCandidates, com.luciad.view.lightspeed.labeling.algorithm.LabelContextProvider placementHook, LightspeedView view) {
    List<com.luciad.view.lightspeed.painter.label.PaintedLabel> mastersResult = new ArrayList<com.luciad.view.lightspeed.painter.label.PaintedLabel>();
    for (Map.Entry<com.luciad.view.lightspeed.painter.label.PaintedLabel, LabelCandidate> entry : mappedLabelCandidates.entrySet()) {
      com.luciad.view.lightspeed.painter.label.PaintedLabel slave = entry.getKey();
      ViewContext viewContext = placementHook.getViewContext(slave.getLayer(),
                                               view);
      ModelViewTransformation modelToView = placementHook.getModelToView(slave, view);
      mastersResult.clear();
      getMasterSlaveDependencyProvider().getDependingLabels(slave, modelToView, viewContext, mastersResult);
      // More than one master is a provider error and aborts the whole placement.
      if (mastersResult.size() > 1) {
        throw new IllegalStateException("A label should have at most one master label.");
      } else if (mastersResult.size() == 0) {
        continue;
      }

      com.luciad.view.lightspeed.painter.label.PaintedLabel master = mastersResult.get(0);
      if (master != null) {
        LabelCandidate masterCandidate = mappedLabelCandidates.get(master);
        // A master that was dropped as a candidate leaves the slave unlinked and independent.
        if (masterCandidate != null) {
          Label masterLabel = masterCandidate.getShape();
          Label slaveLabel = entry.getValue().getShape();
          masterLabel.addChild(slaveLabel);
          slaveLabel.setParent(masterLabel);
        }
      }
    }
  }

  /**
   * Keeps the candidate order, so the index positions match the priority order.
   */
  private List<Label> extractShapes(List<LabelCandidate> labels) {
    List<Label> shapes = new ArrayList<Label>();
    for (LabelCandidate label : labels) {
      shapes.add(label.getShape());
    }
    return shapes;
  }

  /**
   * Marks the labels selected by coverage and moves only those, avoiding the obstacles.
   */
  private void declutter(List<Label> shapes, PlacementArea placedLabels, Rectangle bounds) {
    // Reduce the labels shown on this view to adhere to the coverage percentage if needed
    List<Label> visLabels = selectByCoverage(shapes, bounds);

    // When nothing is selected, obstacles are not collected and the declutterer is not called.
    if (visLabels.size() > 0) {
      // Collect the obstacles and place all labels
      List<Label> obstacles = collectObstacles(placedLabels);
      declutterer.placeLabels(visLabels, obstacles, bounds.width, bounds.height, getMaxDeclutterTime());
    }
  }

  /**
   * The check is made before a label's area is added, so the label that crosses the limit is still
   * kept. In a 100x100 view with maxCoverage 0.5 and labels of area 3000: the ratios are 0, then
   * 0.3, so two labels are kept, and then 0.6 stops the loop.
   */
  private List<Label> selectByCoverage(List<Label> sortedLabels, Rectangle view) {
    double maxArea = view.getWidth() * view.getHeight();
    double area = 0;
    int i = 0;
    for (Label label : sortedLabels) {
      if (area / maxArea < getMaxCoverage()) {
        label.setMarked(true);
        area += label.getWidth() * label.getHeight();
        i++;
      } else {
        break;
      }
    }
    // This is a view of the input list and shares its elements.
    return sortedLabels.subList(0, i);
  }

  /**
   * Creates a list with the <code>LabelCandidate</code>s whose label shape is marked. All other labels are discarded.
   *
   * @param labels    the labels
   *
   * @return a list with visible <code>LabelCandidate</code>s.
   */
  private List<LabelCandidate> filterVisible(List<LabelCandidate> labels) {
    List<LabelCandidate> result = new ArrayList<LabelCandidate>();
    for (LabelCandidate l : labels) {
      if (l.getShape().isMarked()) {
        result.add(l);
      }
    }
    return result;
  }

  /**
   * Existing obstacles and already placed labels both become fixed shapes. Their coordinates are
   * truncated to int.
   */
  private List<Label> collectObstacles(PlacementArea placedLabels) {
    List<Label> obstacleShapes = new ArrayList<Label>();

    List<com.luciad.view.lightspeed.labeling.Obstacle> obstacles = placedLabels.getObstacles();
    for (com.luciad.view.lightspeed.labeling.Obstacle obstacle : obstacles) {
      Label obstacleShape = new Label();
      obstacleShape.setGeometry((int) obstacle.getX(), (int) obstacle.getY(),
                                (int) obstacle.getWidth(), (int) obstacle.getHeight(), obstacle.getRotation());
      obstacleShapes.add(obstacleShape);
    }

    // Add the placed labels
    for (PlacedLabel placedLabel : placedLabels.getPlacedLabels()) {
      Label obstacleShape = new Label();
      obstacleShape.setGeometry((int) placedLabel.getX(), (int) placedLabel.getY(),
                                placedLabel.getWidth(), placedLabel.getHeight(), placedLabel.getRotation());
      obstacleShapes.add(obstacleShape);
    }

    return obstacleShapes;
  }

  /**
   * Candidates are keyed by label, so a label that appears twice keeps only its last candidate.
   */
  private List<PlacedLabel> placeAll(List<LabelCandidate> labelCandidates, PlacementArea placedLabels, com.luciad.view.lightspeed.labeling.algorithm.LabelContextProvider placementHook, LightspeedView view) {
    Map<com.luciad.view.lightspeed.painter.label.PaintedLabel, LabelCandidate> assoc = new HashMap<com.luciad.view.lightspeed.painter.label.PaintedLabel, LabelCandidate>();
    for (LabelCandidate candidate : labelCandidates) {
      assoc.put(candidate.getLabel(), candidate);
    }

    com.luciad.internal.view.lightspeed.labeling.PlacedLabelCollector placedLabelCollector = new com.luciad.internal.view.lightspeed.labeling.PlacedLabelCollector();

    Set<com.luciad.view.lightspeed.painter.label.PaintedLabel> labels = assoc.keySet();
    Iterator<com.luciad.view.lightspeed.painter.label.PaintedLabel> proxy = labels.iterator();
    // The placement order comes from PlacementOrderIterator, not from the priority sort.
    Iterator<com.luciad.view.lightspeed.painter.label.PaintedLabel> iterator = new com.luciad.internal.view.lightspeed.labeling.placement.order.PlacementOrderIterator(proxy, placementHook, view, placedLabelCollector);

    while (iterator.hasNext()) {
      com.luciad.view.lightspeed.painter.label.PaintedLabel label = iterator.next();
      LabelCandidate candidate = assoc.get(label);

      placeOne(candidate, placedLabels, placementHook, view, placedLabelCollector);
    }

    return placedLabelCollector.getPlacedLabels();
  }

  /**
   * Places one single label.
   */
  private void placeOne(LabelCandidate labelCandidate, PlacementArea placedLabels, com.luciad.view.lightspeed.labeling.algorithm.LabelContextProvider placementHook, LightspeedView view, com.luciad.internal.view.lightspeed.labeling.PlacedLabelCollector placedLabelCollector) {
    // Every candidate ends up in the collector, as either placed or unplaced.
    PlacedLabel next = null;
    next = computePlacement(labelCandidate, placedLabels, placedLabelCollector, placementHook, view);

    if (next != null) {
      placedLabelCollector.addPlacedLabel(next);
    } else {
      placedLabelCollector.addUnplacedLabel(labelCandidate.getLabel());
    }
  }

  /**
   * Computes the placement information for a single label.
   */
  private PlacedLabel computePlacement(LabelCandidate candidate, PlacementArea placedLabels, com.luciad.view.lightspeed.labeling.location.LabelLocations locationCache, com.luciad.view.lightspeed.labeling.algorithm.LabelContextProvider placementHook, LightspeedView view) {
    // Returns null when the label cannot be placed. A null result is then recorded as unplaced.
    Label labelShape = candidate.getShape();

    Object o = candidate.getLabel().getLayer();
    if (!(o instanceof PaintableLayer)) {
      return null;
    }

    PaintableLayer layer = (PaintableLayer) candidate.getLabel().getLayer();
    com.luciad.view.lightspeed.painter.Painter painter_ = layer.getPainter(candidate.getLabel().getPainterKey());
    if (!(painter_ instanceof com.luciad.view.lightspeed.painter.label.placement.PlaceableLabelPainter)) {
      return null;
    }
    com.luciad.view.lightspeed.painter.label.placement.PlaceableLabelPainter painter = (com.luciad.view.lightspeed.painter.label.placement.PlaceableLabelPainter) painter_;

    PlacedLabel previousValue = candidate.getPlacedLabel();
    com.luciad.view.lightspeed.labeling.location.LabelLocation entry = previousValue == null ? null : previousValue.getLocation();
    try {
      // Sticky entries are used unchanged; all others are recomputed from the final decluttered
      // shape.
      if (entry == null || !entry.isSticky()) {
        ReadablePoint position = candidate.getPosition3D();
        ModelViewTransformation modelToView = placementHook.getModelToView(candidate.getLabel(), view);
        ViewContext viewContext = placementHook.getViewContext(layer, view);
        Object anchorTarget = painter.getAnchorTarget(candidate.getLabel(), modelToView, viewContext);

        // For this anchor target, the anchor is queried again instead of using the position cached
        // when the candidate was created.
        if (anchorTarget instanceof com.luciad.view.lightspeed.painter.label.PaintedLabel) {
          XYZPoint anchorPoint = new XYZPoint();
          painter.retrieveAnchorPoint(candidate.getLabel(), locationCache, modelToView, viewContext, anchorPoint);
          position = anchorPoint;
        }

        ReadablePoint destination = candidate.getPosition2D();
        com.luciad.view.lightspeed.painter.label.placement.EditableLabelLocation newEntry = new com.luciad.view.lightspeed.painter.label.placement.EditableLabelLocation();
        newEntry.setEditedByPlacer(true);
        com.luciad.internal.view.lightspeed.painter.label.location.LocationCalculator.computeLocation(position, destination, labelShape.getMinX(), labelShape.getMinY(), labelShape.getRotation(), newEntry);
        entry = newEntry;
      }

      boolean marked = labelShape.isMarked();
      PlacedLabel result = new PlacedLabel(candidate.getLabel(), entry, marked, labelShape.getMinX(), labelShape.getMinY(),
                                              labelShape.getWidth(), labelShape.getHeight(), labelShape.getRotation());

      // Only marked results are added to the area, where getPlacedLabels returns them as obstacles
      // for later placements.
      if (marked) {
        placedLabels.addPlacedLabel(result);
      }

      return result;
    } catch (ComputationException e) {
      return null;
    }
  }
}
