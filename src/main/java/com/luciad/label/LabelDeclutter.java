package com.luciad.label;

import com.luciad.internal.util.DelegatingLabelPainter;
import com.luciad.internal.util.logging.TraceLogging;
import com.luciad.internal.view.gxy.LayerChecks;
import com.luciad.util.OutOfBoundsException;
import com.luciad.util.Interval;
import com.luciad.util.SimpleInterval;
import com.luciad.util.logging.Logger;
import com.luciad.util.logging.LoggerFactory;
import com.luciad.view.LabelLocation;
import com.luciad.view.gxy.GXYContext;
import com.luciad.view.gxy.GXYLabelLocationsLayer;
import com.luciad.view.gxy.GXYLabelPainter;
import com.luciad.view.gxy.GXYLayer;
import com.luciad.view.gxy.GXYView;
import com.luciad.view.gxy.LabelLocations;
import com.luciad.view.gxy.LabelObstacle;
import com.luciad.view.gxy.LabelObstacleProvider;
import com.luciad.view.gxy.LayerContext;
import com.luciad.view.gxy.LayerPainter;
import com.luciad.view.gxy.ViewPainter;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Objects;
import java.util.WeakHashMap;

/**
 * <code>com.luciad.label.LabelDeclutter</code> is a layer painter that
 * computes label placements for all labeled layers that it paints and
 * paints the labels.
 * <p/>
 * Label obstacles may be provided by implementing
 * <code>{@link LabelObstacleProvider#getLabelObstacles}</code>.
 *
 * @deprecated
 */
@Deprecated
public class LabelDeclutter implements LayerPainter, ViewPainter, Cloneable {

  /**
   * Not final: setClassTraceOn and setTraceOn both replace this static logger, so tracing state is
   * shared by all instances.
   */
  static Logger sLogger = LoggerFactory.getLogger(LabelDeclutter.class.getName());
  private static final boolean DEFAULT_ENABLED = true;
  /**
   * Initial size of the reused buffers; they grow past it as needed.
   */
  private static final int DEFAULT_CAPACITY = 500;
  /**
   * Largest offset in x or y between a label's initial and placed position that still counts as
   * unmoved. Larger offsets are stored as a new location.
   */
  private static final float MAX_OFFSET_TOLERANCE = 0.05f;
  static final int MIN_PRIORITY = -1000;
  static {
    OutOfBoundsException.register(new byte[]{-117,-9,89,109,-16,105,84,11,-77,77,-127,-27,-119});
  }

  private ElementVisitor labelPlacer = new LabelVisitor();
  private ArrayList labelObstacleProviders = new ArrayList();
  private Point desiredRelativeLocation = new Point(10, -10);

  LabelLocations labelLocations;
  boolean paintingEnabled = false;

  /**
   * Locations are reused when new scale / last scale lies in this interval. 0.833 is about 1/1.2,
   * so zooming in or out by up to that factor keeps the placement; going from 1.0 to 1.1 gives a
   * ratio of 1.1 and reuses.
   */
  private Interval reuseLocationsScaleRatioInterval = new SimpleInterval(0.833, 1.2);
  private int maxDeclutterTime = 100;
  private boolean selectionLabeled = true;
  /**
   * Double.MAX_VALUE effectively lifts the coverage limit.
   */
  private double maxLabelCoverage = Double.MAX_VALUE;
  private int forcedPaintingThresholdPriority = -1;


  /**
   * Last painted scale per view. Weak keys let views be collected once nothing else refers to
   * them.
   */
  private WeakHashMap lastScales = new WeakHashMap();

  // buffers reused between paint runs
  private ArrayList labelBuffer = new ArrayList(DEFAULT_CAPACITY);
  private ArrayList candidateLabels = new ArrayList(DEFAULT_CAPACITY);

  public LabelDeclutter() {
  }

  /**
   * Sets the priority threshold for force-painting labels once the maximum label coverage has been reached.
   * When the coverage is exceeded, candidate labels with a priority at or below this threshold are still
   * painted; counting stops at the first candidate with a higher priority value. The default setting is -1.
   *
   * @param aPriority the priority threshold for force-painting labels.
   */
  public void setForcedPaintingThresholdPriority(int aPriority) {
    forcedPaintingThresholdPriority = aPriority;
  }

  /**
   * See {@link LabelDeclutter#setForcedPaintingThresholdPriority(int)}.
   *
   * @return the current threshold priority for force-painting labels.
   */
  public int getForcedPaintingThresholdPriority() {
    return forcedPaintingThresholdPriority;
  }

  /**
   * Enables or disables tracing for this class.
   */
  public static void setClassTraceOn(boolean on) {
    sLogger = TraceLogging.setClassTrace(sLogger, on);
  }

  /**
   * Enables or disables tracing for this label declutter.
   */
  public void setTraceOn(boolean on) {
    sLogger = TraceLogging.setInstanceTrace(sLogger, this, on);
  }

  /**
   * Return whether debug output is enabled.
   *
   * @return as described.
   */
  public boolean isTraceOn() {
    return sLogger.isTraceEnabled();
  }

  public LabelLocations getLabelLocations() {
    return labelLocations;
  }

  public void setLabelLocations(LabelLocations aLabelLocations) {
    labelLocations = aLabelLocations;
  }

  /**
   * Indicates whether selected objects should be labeled.
   *
   * @return true when selected objects are labeled, false otherwise
   */
  public boolean isSelectionLabeled() {
    return selectionLabeled;
  }

  /**
   * Indicates whether selected objects should be labeled.
   * @param aLabeled true when selection should be labeled, false otherwise
   */
  public void setSelectionLabeled(boolean aLabeled) {
    selectionLabeled = aLabeled;
  }

  /**
   * Gets the maximum portion of the viewport that the labels may cover.
   * @see  #setMaxLabelCoverage(double)
   */
  public double getMaxLabelCoverage() {
    return maxLabelCoverage;
  }

  /**
   * Specify the maximum portion of the viewport the labels may cover.
   *
   * @param aMaxLabelCoverage the maximum coverage
   */
  public void setMaxLabelCoverage(double aMaxLabelCoverage) {
    // Zero is accepted; with it, only labels at or below the forced painting threshold priority
    // are painted.
    if (aMaxLabelCoverage < 0) {
      throw new IllegalArgumentException("Maximum label coverate[" + aMaxLabelCoverage + "] must be larger than or equal to 0");
    }
    this.maxLabelCoverage = aMaxLabelCoverage;
  }

  /**
   * Adds a user-defined object that can provide obstacles for every view.
   * @param aProvider the obstacle provider to be added
   */
  public void addLabelObstacleProvider(LabelObstacleProvider aProvider) {
    labelObstacleProviders.add(aProvider);
  }

  /**
   * Removes the given obstacle provider.
   * @param aProvider the obstacle provider to be removed
   */
  public void removeLabelObstacleProvider(LabelObstacleProvider aProvider) {
    labelObstacleProviders.remove(aProvider);
  }

  /**
   * Get all user-defined obstacle providers.
   * @return an array of <code>LabelObstacleProvider</code> objects.
   */
  public LabelObstacleProvider[] getLabelObstacleProviders() {
    // Returns a new array, so changing it does not change the registered providers.
    return (LabelObstacleProvider[]) labelObstacleProviders.
        toArray(new LabelObstacleProvider[labelObstacleProviders.size()]);
  }

  /**
   * Gets the desired relative location that will be used to start the placement of the label.
   *
   * @return the desired location
   */
  public Point getDesiredRelativeLocation() {
    // Returns the stored point itself; changing it changes the default for later placements.
    return desiredRelativeLocation;
  }

  /**
   * Sets the desired relative location that will be used to start the placement of the label
   *
   * @param aDesiredRelativeLocation the desired relative location
   */
  public void setDesiredRelativeLocation(Point aDesiredRelativeLocation) {
    // The point is stored as given, not copied.
    desiredRelativeLocation = aDesiredRelativeLocation;
  }

  /**
   * Retrieves the desired location of a label for a specific element at
   * the given label and sublabel index into <code>aLocation</code>.
   * The default implementation sets the given location to the value returned by
   * <code>getDesiredRelativeLocation</code>.
   *
   * @param aGraphics the graphics context
   * @param aLayer the context of the layer to which the object belongs
   * @param aObject the object to which the location applies
   * @param aLabelIndex the sequence number of the label
   * @param aSubLabelIndex the index of the sublabel
   * @param aLocation contains the result desired label location
   * @see #getDesiredRelativeLocation
   */
  protected void retrieveDesiredLabelLocation(Graphics aGraphics, GXYContext aLayer, Object aObject,
                                              int aLabelIndex, int aSubLabelIndex, Point aLocation) {
    aLocation.setLocation(desiredRelativeLocation);
  }

  /**
   * Gets the maximum duration of the declutter process in milliseconds. The default value is 100ms.
   *
   * @return the maximum duration of the declutter process in milliseconds
   */
  public int getMaxDeclutterTime() {
    return maxDeclutterTime;
  }

  /**
   * Sets the maximum duration of the declutter process in milliseconds.
   *
   * @param maxDeclutterTime the maximum duration
   */
  public void setMaxDeclutterTime(int maxDeclutterTime) {
    this.maxDeclutterTime = maxDeclutterTime;
  }

  /**
   * Gets the interval of allowed scale ratios that indicate that the last label location should be used for the current scale as well.
   *
   * @return the interval of allowed scale ratios or null if the last label locations cannot be reused
   */
  public Interval getReuseLocationsScaleRatioInterval() {
    return reuseLocationsScaleRatioInterval;
  }

  /**
   * Sets the interval of allowed scale ratios that indicate that the last label location should be used for the current scale as well.
   *
   * @param aScaleRatioInterval the interval of allowed scale ratios or null if the last label locations cannot be reused
   */
  public void setReuseLocationsScaleRatioInterval(Interval aScaleRatioInterval) {
    this.reuseLocationsScaleRatioInterval = aScaleRatioInterval;
  }


  /**
   * Paints the labels of a single layer.
   *
   * @param aGraphics the graphics object that is used to paint the labels
   * @param aLayer the layer for which to declutter the labels
   * @param aNode the view will perform the declutter process
   * @param aPaintMask bit 1 recomputes the label locations, bit 2 restricts the labels to selected objects
   */
  public void paintLayer(Graphics aGraphics,
                         GXYLayer aLayer,
                         GXYView aNode,
                         int aPaintMask) {
    // Delegates to paintLayers with a one-element enumeration, so single-layer and whole-view
    // painting share one path.
    paintLayers(aGraphics, Collections.enumeration(Collections.singleton(aLayer)), aNode, aPaintMask);
  }

  /**
   * Copies the mutable collections and the point, and gives the clone fresh scratch buffers so two
   * declutters do not share them. The label placer, label locations and the providers themselves
   * stay shared.
   */
  @Override
  public Object clone() {
    try {
      LabelDeclutter result = (LabelDeclutter) super.clone();
      result.labelObstacleProviders = (ArrayList) labelObstacleProviders.clone();
      result.desiredRelativeLocation = (Point) desiredRelativeLocation.clone();
      result.lastScales = new WeakHashMap(lastScales);
      result.labelBuffer = new ArrayList(DEFAULT_CAPACITY);
      result.candidateLabels = new ArrayList(DEFAULT_CAPACITY);
      result.forcedPaintingThresholdPriority = forcedPaintingThresholdPriority;

      return result;
    } catch (CloneNotSupportedException e) {
      // Not reached in practice, since this class implements Cloneable.
      LabelDeclutter.sLogger.error(e.getMessage(), e);
      return null;
    }
  }

  /**
   * This painting method declutters and paints the objects of all layers
   * at the same time. The given graphics are used to paint the labels.
   */
  public void paintNode(Graphics aGraphics,
                        GXYView aNode,
                        int aPaintMask) {
    paintLayers(aGraphics, aNode.layers(), aNode, aPaintMask);
  }

  public void paintLayers(Graphics aGraphics,
                          Enumeration aLayers,
                          GXYView aNode,
                          int aPaintMask) {
    final double scale = aNode.getScale();
    boolean reuseLocations = false;
    // A null interval disables reuse; a view painted for the first time reuses whatever locations
    // are stored.
    if (reuseLocationsScaleRatioInterval != null) {
      Double lastScale = (Double) lastScales.get(aNode);
      if (lastScale != null) {
        double scaleRatio = scale / lastScale;
        reuseLocations = (scaleRatio >= reuseLocationsScaleRatioInterval.getMin() && scaleRatio <= reuseLocationsScaleRatioInterval.getMax());
      } else {
        reuseLocations = true;
      }
    }
    GXYLayer[] layers = toLayerArray(aLayers);
    // Bit 2 of aPaintMask restricts labels to selected objects; bit 1, checked below, recomputes
    // placement.
    boolean paintSelectionOnly = (aPaintMask & 2) != 0;
    // collects the candidate labels of all layers
    int numLabels = collectLabels(aGraphics, aNode, layers, candidateLabels, paintSelectionOnly, reuseLocations);
    // orders the candidate labels
    sortCandidates(candidateLabels, numLabels);
    // Only the first paintableLabels sorted candidates are placed and painted; the rest are
    // dropped for this paint.
    int paintableLabels = countPaintableLabels(candidateLabels, numLabels, aNode);

    if ((aPaintMask & 1) != 0) {
      // Painted flags are cleared whenever placement is recomputed, even if nothing ends up
      // painted.
      clearPaintedLabels(layers, aNode);
      // if there are labels to paint
      if (paintableLabels > 0) {
        int obstacleCount = collectObstacles(aGraphics, aNode, labelBuffer);
        // Passes candidate labels to the labeling code which fills in the location of each label
        labelPlacer.visit(candidateLabels, paintableLabels, labelBuffer, obstacleCount, aNode.getWidth(), aNode.getHeight(), maxDeclutterTime);
        // stores the computed locations in the layers' label locations
        updateLabelLocations(aGraphics, candidateLabels, paintableLabels, layers, aNode);
      }
    }

    // paints the labels
    paintLabels(aGraphics, aNode, candidateLabels, paintableLabels, layers, paintSelectionOnly);

    // Recorded after painting so the next call compares against this scale.
    lastScales.put(aNode, scale);
    labelBuffer.clear();
    candidateLabels.clear();
  }

  private GXYLayer[] toLayerArray(Enumeration aLayers) {
    ArrayList layers = new ArrayList();
    while (aLayers.hasMoreElements()) {
      layers.add((GXYLayer) aLayers.nextElement());
    }
    return (GXYLayer[]) layers.toArray(new GXYLayer[layers.size()]);
  }

  /**
   * Copies obstacles into Label objects, reusing existing list entries by position and
   * appending new ones only past the end. Returns the total count; list entries beyond it are not
   * passed on as obstacles.
   */
  private int collectObstacles(Graphics aGraphics, GXYView aNode, List aCollection) {
    int currentCount = 0;
    LabelObstacleProvider[] providers = getLabelObstacleProviders();
    for (int i = 0; i < providers.length; i++) {
      LabelObstacleProvider provider = providers[i];
      List obstacles = provider.getLabelObstacles(aGraphics, aNode);
      int oldCount = currentCount;
      currentCount += obstacles.size();
      for (int j = 0; j < obstacles.size(); j++) {
        LabelObstacle obstacle = (LabelObstacle) obstacles.get(j);
        if (sLogger.isTraceEnabled()) {
          aGraphics.setColor(Color.green.darker());
          // Width and height minus one because drawRect covers width + 1 pixels.
          aGraphics.drawRect(obstacle.getX(), obstacle.getY(), obstacle.getWidth() - 1, obstacle.getHeight() - 1);
        }
        Label obEntry;
        if (oldCount + j < aCollection.size()) {
          obEntry = (Label) aCollection.get(oldCount + j);
        } else {
          obEntry = Label.createEmpty();
          aCollection.add(obEntry);
        }
        obEntry.reset(obstacle.getX(), obstacle.getY(), obstacle.getWidth(), obstacle.getHeight(), obstacle.getRotation());
      }
    }

    return currentCount;
  }

  private int collectLabels(Graphics aGraphics, GXYView aNode, GXYLayer[] layers,
                            List candidateLabels, // result (candidates are inserted here)
                            boolean selectionOnly, // only the selected objects
                            boolean reuseLocations) {
    // Objects interacting with the full view rectangle are offered as candidates.
    Rectangle bBox = new Rectangle(0, 0, aNode.getWidth(), aNode.getHeight());
    LayerContext layerInfo = new LayerContext();
    LabelPlacer labelPlacer = new LabelPlacer(this, aGraphics, candidateLabels, 0, reuseLocations);
    for (int i = 0; i < layers.length; i++) {
      GXYLayer aLayer = layers[i];
      if (isLabelCandidate(aNode, aLayer)) {
        // set the current layer as context
        layerInfo.setLayerAndView(aLayer, aNode);
        labelPlacer.setContext(layerInfo);
        // layers earlier in the array get a higher sequence number
        labelPlacer.setSequence(layers.length - i - 1);
        // In selection-only mode, or for unlabeled layers, only selected objects are offered
        // below.
        if (!selectionOnly && aLayer.isLabeled()) {
          aLayer.applyOnInteract(labelPlacer, bBox, true, aNode);
        }
        // Selected objects are offered even when the layer was visited above; a false result from
        // placeLabels stops this layer's selection.
        for (Enumeration selectedObjects = aLayer.selectedObjects(); selectedObjects.hasMoreElements(); ) {
          Object lObject = selectedObjects.nextElement();
          if (!labelPlacer.placeLabels(lObject, false)) {
            break;
          }
        }
      }
    }

    // Used by the caller as the number of candidates collected.
    return labelPlacer.getLabelIndex();
  }

  private void sortCandidates(List aCandidateLabels, int aCount) {
    // Only the first aCount entries are sorted; later list entries are left in place.
    Collections.sort(aCandidateLabels.subList(0, aCount), new LabelComparator());
  }

  /**
   * Counts the leading candidates that are painted, based on the maximum label coverage
   * and the forced painting threshold priority.
   */
  private int countPaintableLabels(List aCandidateLabels, int aCount, GXYView aNode) {
    int index = 0;
    double coveredArea = 0;
    // For example, a 1000 x 500 view with coverage 0.1 allows an area of 50000. 100 x 20 labels
    // reach it at the 25th label, so 24 pass unless the 25th is at or below the threshold
    // priority.
    double wh = aNode.getWidth() * aNode.getHeight();
    while (index < aCount) {
      Label label = (Label) aCandidateLabels.get(index);
      final int area = label.getWidth() * label.getHeight();
      coveredArea += area;
      // A forced label still adds its area. A zero-sized view gives an infinite or NaN ratio, so
      // then only forced labels pass.
      if ((coveredArea / wh) < getMaxLabelCoverage() || label.getPriority() <= getForcedPaintingThresholdPriority()) {
        index++;
      } else {
        break;
      }
    }

    return index;
  }

  private boolean isLabelCandidate(GXYView node, GXYLayer layer) {
    // Hidden layers, and layers neither labeled nor covered by selection labeling, are skipped.
    if (!layer.isVisible() || !(layer.isLabeled() || isSelectionLabeled())) {
      return false;
    } else {
      return LayerChecks.isPaintable(layer, node) && LayerChecks.isLabelPaintable(layer, node);
    }
  }

  /**
   * Stores each placed label's location in its layer's LabelLocations; entries from other layer
   * types are skipped.
   */
  private void updateLabelLocations(Graphics aGraphics, List aLabelEntries, int aEntryCount, GXYLayer[] layers, GXYView aNode) {
    GXYLabelLocationsLayer currentLayer = null;
    LabelLocation currentNode = null;
    for (int i = 0; i < aEntryCount; i++) {
      Label entry = (Label) aLabelEntries.get(i);
      final GXYLayer gxyLayer = entry.getGXYLayer();
      if (gxyLayer instanceof GXYLabelLocationsLayer) {
        // A new LabelLocation is created for each run of entries from one layer and reused for all
        // of them.
        if (currentLayer != gxyLayer) {
          currentLayer = (GXYLabelLocationsLayer) gxyLayer;
          currentNode = currentLayer.getLabelLocations().createLabelLocation();
        }
        final float dx = (entry.getMinX() - entry.getOriginX());
        final float dy = (entry.getMinY() - entry.getOriginY());
        // A label that moved beyond the tolerance, or has no stored location, gets the entry's
        // location plus the offset. Otherwise the stored one is kept, and getLabelLocation has
        // filled currentNode with it.
        if (Math.max(Math.abs(dx), Math.abs(dy)) > MAX_OFFSET_TOLERANCE || !getLabelLocation(currentLayer, entry, aNode, currentNode)) {
          final int labelEditMode = entry.getLabelEditMode();
          currentNode = Objects.requireNonNull(currentNode);
          currentLayer = Objects.requireNonNull(currentLayer);
          currentNode.setLabelEditMode(labelEditMode);

          currentNode.setLocationX(entry.getLocationX() + dx);
          currentNode.setLocationY(entry.getLocationY() + dy);
          currentNode.setLocationIndex(entry.getLocationIndex());
          currentNode.setRotation(entry.getRotation());
          currentLayer.getLabelLocations().putLabelLocation(entry.getObject(), entry.getLabelIndex(), entry.getSubLabelIndex(), aNode, currentNode, 1);
        }
        if (sLogger.isTraceEnabled()) {
          aGraphics.setColor(entry.isSticky() ? Color.green : Color.orange);
          aGraphics.drawRect((int) entry.getMinX(), (int) entry.getMinY(), entry.getWidth() - 1, entry.getHeight() - 1);
          entry.drawLeader(aGraphics, Color.yellow);
        }
        // Every placed label is flagged painted, whether or not its location was rewritten.
        Objects.requireNonNull(currentLayer).getLabelLocations().setPainted(entry.getObject(), entry.getLabelIndex(), entry.getSubLabelIndex(), aNode, true, 1);
      }
    }
    // Changes are fired once per layer after all entries, not per label.
    for (int i = 0; i < layers.length; i++) {
      if (layers[i] instanceof GXYLabelLocationsLayer) {
        GXYLabelLocationsLayer labelLayer = (GXYLabelLocationsLayer) layers[i];
        labelLayer.getLabelLocations().fireCollectedChanges(aNode);
        labelLayer.getLabelLocations().fireCollectedLabelPaintedChanges(aNode);
      }

    }
  }

  private void clearPaintedLabels(GXYLayer[] layers, GXYView node) {
    // clear the painted flags
    for (int i = 0; i < layers.length; i++) {
      if (layers[i] instanceof GXYLabelLocationsLayer) {
        GXYLabelLocationsLayer layer = (GXYLabelLocationsLayer) layers[i];
        layer.getLabelLocations().clearAllPainted(node, 1);
      }
    }
  }

  /**
   * Fills currentNode from the stored locations and returns the lookup result; false makes
   * updateLabelLocations store a new location.
   */
  private boolean getLabelLocation(GXYLabelLocationsLayer currentLayer, Label entry, GXYView node, LabelLocation currentNode) {
    LabelLocations labelLocations = currentLayer.getLabelLocations();
    return labelLocations.getLabelLocationSFCT(entry.getObject(), entry.getLabelIndex(), entry.getSubLabelIndex(), node, currentNode);
  }

  private void paintLabels(Graphics aGraphics, GXYView aNode, List aLabelEntries,
                           int aEntryCount, GXYLayer[] layers,
                           boolean paintSelectionOnly) {
    int attributes = 1;
    if (paintSelectionOnly)
      attributes = attributes | 0x20;
    LayerContext layerInfo = new LayerContext();
    LabelLocation currentNode = new LabelLocation();
    DelegatingLabelPainter painter = new DelegatingLabelPainter(null);
    AffineTransform originalTransform = null;
    if (aGraphics instanceof Graphics2D) {
      // save the current transform
      originalTransform = ((Graphics2D) aGraphics).getTransform();
    }
    // Walks the candidates backward, so the first in sorted order is drawn last, over the others.
    for (int i = aEntryCount - 1; i >= 0; i--) {
      Label labelEntry = (Label) aLabelEntries.get(i);
      Object element = labelEntry.getObject();
      GXYLayer currentLayer = labelEntry.getGXYLayer();
      if (layerInfo.getGXYLayer() != currentLayer) {
        layerInfo.setLayerAndView(currentLayer, aNode);
        if (currentLayer instanceof GXYLabelLocationsLayer) {
          GXYLabelLocationsLayer locationsLayer = (GXYLabelLocationsLayer) currentLayer;
          currentNode = locationsLayer.getLabelLocations().createLabelLocation();
        } else {
          currentNode = new LabelLocation();
        }
      }
      // Reset so a location index from the previous entry does not carry over when the lookup
      // leaves it unchanged.
      currentNode.setLocationIndex(0);

      if (currentLayer instanceof GXYLabelLocationsLayer) {
        GXYLabelLocationsLayer locationsLayer = (GXYLabelLocationsLayer) currentLayer;
        locationsLayer.getLabelLocations().getLabelLocationSFCT(element, labelEntry.getLabelIndex(), labelEntry.getSubLabelIndex(), aNode, currentNode);
        // In selection-only painting the painted flag is also set here.
        if (paintSelectionOnly) {
          locationsLayer.getLabelLocations().setPainted(element, labelEntry.getLabelIndex(), labelEntry.getSubLabelIndex(), aNode, true, 1);
        }
      }
      GXYLabelPainter labelPainter = currentLayer.getGXYLabelPainter(element);
      // A missing painter aborts the remaining labels of this paint.
      if (labelPainter == null) {
        throw new RuntimeException("No label painter for object " + element);
      } else {
        painter.setDelegate(labelPainter);
        painter.setLabelIndex(labelEntry.getLabelIndex());
        painter.setSubLabelIndex(labelEntry.getSubLabelIndex());
        painter.setLabelLocation(currentNode);
        painter.paintLabel(aGraphics, attributes, layerInfo);

        // Restores the transform saved before the loop, so one painter's transform changes do not
        // reach the next.
        if (originalTransform != null) {
          // make sure the transform is not changed by a particular painter.
          // if so, we restore the "initial" transform.
          ((Graphics2D) aGraphics).setTransform(originalTransform);
        }

      }
    }
    for (int i = 0; i < layers.length; i++) {
      if (layers[i] instanceof GXYLabelLocationsLayer) {
        GXYLabelLocationsLayer locationsLayer = (GXYLabelLocationsLayer) layers[i];
        locationsLayer.getLabelLocations().fireCollectedLabelPaintedChanges(aNode);
      }
    }
  }



}
