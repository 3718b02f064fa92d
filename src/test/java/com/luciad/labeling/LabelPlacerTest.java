/*
 * Tests a label placer that takes painted labels, asks each layer's painter for anchor, size and
 * bounds, and returns placed labels. The returned labels stay inside the view, avoid obstacles and
 * labels already in the placement area, and are added to that area. A box painter gives every
 * label a 40 x 20 box at its anchor plus a relative location. A shared context provider supplies
 * the view context, a model-to-view transformation and each spot's priority. The tests cover
 * overlap removal, dropped labels, movement modes, reuse of stored locations across scale changes,
 * coverage by priority, master and slave order, rotated obstacles and cloning.
 */
package com.luciad.labeling;

import com.luciad.shape.editable.EditableBounds;
import com.luciad.shape.editable.EditablePoint;
import com.luciad.shape.shape2D.EditablePoint2D;
import com.luciad.view.lightspeed.LightspeedView;
import com.luciad.view.lightspeed.ViewContext;
import com.luciad.view.lightspeed.labeling.Obstacle;
import com.luciad.view.lightspeed.labeling.PlacedLabel;
import com.luciad.view.lightspeed.labeling.PlacementArea;
import com.luciad.view.lightspeed.labeling.algorithm.LabelContextProvider;
import com.luciad.view.lightspeed.labeling.location.LabelLocation;
import com.luciad.view.lightspeed.labeling.location.LabelLocations;
import com.luciad.view.lightspeed.layer.ModelViewTransformation;
import com.luciad.view.lightspeed.layer.PaintableLayer;
import com.luciad.view.lightspeed.painter.Painter;
import com.luciad.view.lightspeed.painter.label.PaintedLabel;
import com.luciad.view.lightspeed.painter.label.placement.PlaceableLabelPainter;
import org.junit.jupiter.api.Test;

import java.awt.Dimension;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class LabelPlacerTest {

  /**
   * With 40 x 20 boxes, each label covers 800 square pixels of the 400 x 300 view.
   */
  private static final int WIDTH = 40;
  private static final int HEIGHT = 20;

  /** A labelled object: its name, its anchor in view coordinates and its priority. */
  private record Spot(String name, double x, double y, int priority, Object anchorTarget) {
  }

  /** Labels every spot with a WIDTH x HEIGHT box at anchor + relative location. */
  private static final class BoxPainter implements PlaceableLabelPainter {
    /**
     * The anchor is the spot's point, plus the stored relative location of the label it is
     * anchored on, when that target is a PaintedLabel.
     */
    @Override
    public void retrieveAnchorPoint(PaintedLabel aLabel, LabelLocations aLabelLocations, ModelViewTransformation aModelToView, ViewContext aViewContext, EditablePoint aAnchorPoint) {
      // A label anchored on another label is anchored at that label's location, when one is known.
      Spot spot = (Spot) aLabel.getDomainObject();
      // Only a PaintedLabel target is looked up in this view's label locations; any other target
      // leaves target null and adds no offset.
      LabelLocation target = spot.anchorTarget() instanceof PaintedLabel ? aLabelLocations.getEntry(aViewContext.getView(), (PaintedLabel) spot.anchorTarget()).getLocation() : null;
      aAnchorPoint.move3D(spot.x() + (target == null ? 0 : target.getRelativeX()), spot.y() + (target == null ? 0 : target.getRelativeY()), 0);
    }

    /**
     * Every label reports the same fixed size, whatever its text.
     */
    @Override
    public void retrieveLabelSize(PaintedLabel aLabel, ModelViewTransformation aModelToView, ViewContext aViewContext, Dimension aSize) {
      aSize.setSize(WIDTH, HEIGHT);
    }

    /**
     * A zero offset puts the box corner exactly at the anchor plus the relative location.
     */
    @Override
    public void retrieveLabelOffset(PaintedLabel aLabel, Dimension aSize, ModelViewTransformation aModelToView, ViewContext aViewContext, EditablePoint2D aOffset) {
      aOffset.move2D(0, 0);
    }

    /**
     * The box starts at the spot's own point moved by the candidate location; unlike the anchor,
     * it ignores any anchor target.
     */
    @Override
    public double retrieveLabelBounds(PaintedLabel aLabel, LabelLocation aLocation, LabelLocations aLabelLocations, ModelViewTransformation aModelToView, ViewContext aViewContext, EditableBounds aBounds) {
      Spot spot = (Spot) aLabel.getDomainObject();
      aBounds.move2D(spot.x() + aLocation.getRelativeX(), spot.y() + aLocation.getRelativeY());
      aBounds.setWidth(WIDTH);
      aBounds.setHeight(HEIGHT);
      return 0;
    }

    /**
     * A label with an anchor target reports that target, and every other label reports its own
     * spot.
     */
    @Override
    public Object getAnchorTarget(PaintedLabel aLabel, ModelViewTransformation aModelToView, ViewContext aViewContext) {
      Spot spot = (Spot) aLabel.getDomainObject();
      return spot.anchorTarget() != null ? spot.anchorTarget() : spot;
    }
  }

  /**
   * Hands out the one painter for any painter key and reports no domain object as selected.
   */
  private static final class Layer implements PaintableLayer {
    private final Painter painter;

    Layer(Painter aPainter) {
      painter = aPainter;
    }

    @Override
    public Painter getPainter(Object aPainterKey) {
      return painter;
    }

    @Override
    public boolean isSelected(Object aDomainObject) {
      return false;
    }
  }

  /**
   * Each call builds a new view context and a new default transformation; the priority is read
   * from the label's spot.
   */
  private static final LabelContextProvider CONTEXT = new LabelContextProvider() {
    @Override
    public ViewContext getViewContext(PaintableLayer aLayer, LightspeedView aView) {
      return new ViewContext(aView, null);
    }

    @Override
    public ModelViewTransformation getModelToView(PaintedLabel aLabel, LightspeedView aView) {
      return new ModelViewTransformation();
    }

    @Override
    public int getPriority(PaintedLabel aLabel, LightspeedView aView) {
      return ((Spot) aLabel.getDomainObject()).priority();
    }
  };

  /**
   * JUnit creates a new instance for each test, so each test gets its own layer and its own 400 x
   * 300 view with its own label locations.
   */
  private final Layer layer = new Layer(new BoxPainter());
  private final LightspeedView view = new LightspeedView(400, 300);

  /**
   * Builds a label with priority 0 and no anchor target on the shared layer.
   */
  private PaintedLabel label(String aName, double aX, double aY) {
    return new PaintedLabel(layer, new Spot(aName, aX, aY, 0, null), "label");
  }

  /**
   * Builds the placed box from the label's position and size, for the overlap and containment
   * checks.
   */
  private static Rectangle2D box(PlacedLabel aLabel) {
    return new Rectangle2D.Float(aLabel.getX(), aLabel.getY(), aLabel.getWidth(), aLabel.getHeight());
  }

  /**
   * Searches by label equality and returns null when the label was not placed, which callers read
   * as left out.
   */
  private static PlacedLabel find(List<PlacedLabel> aPlaced, PaintedLabel aLabel) {
    for (PlacedLabel placed : aPlaced) {
      if (placed.getLabel().equals(aLabel)) {
        return placed;
      }
    }
    return null;
  }

  /**
   * Checks every unordered pair once; Rectangle2D.intersects is false for boxes that only share an
   * edge, so touching labels pass.
   */
  private static void assertApart(List<PlacedLabel> aPlaced) {
    for (int i = 0; i < aPlaced.size(); i++) {
      for (int j = i + 1; j < aPlaced.size(); j++) {
        assertFalse(box(aPlaced.get(i)).intersects(box(aPlaced.get(j))), aPlaced.get(i).getLabel() + " overlaps " + aPlaced.get(j).getLabel());
      }
    }
  }

  /**
   * Boxes a, b and c overlap by a few pixels, and an anchor at x = 395 leaves no room for a
   * 40-pixel box to its right, so the placer must both separate the labels and pull them inside.
   */
  @Test
  void overlappingLabelsArePlacedApartInsideTheViewAndAddedToTheArea() {
    List<PaintedLabel> labels = List.of(label("a", 100, 100), label("b", 106, 104), label("c", 112, 98), label("edge", 395, 150));
    PlacementArea area = new PlacementArea();

    List<PlacedLabel> placed = new LabelPlacer().placeLabels(labels, CONTEXT, area, view);

    assertEquals(4, placed.size());
    assertApart(placed);
    for (PlacedLabel label : placed) {
      assertTrue(label.isVisible());
      assertTrue(new Rectangle2D.Float(0, 0, 400, 300).contains(box(label)), "outside the view: " + label.getLabel());
      assertTrue(area.getPlacedLabels().contains(label));
    }
  }

  @Test
  void obstaclesAndAlreadyPlacedLabelsAreNotOverlapped() {
    PlacementArea area = new PlacementArea();
    // Both cover most of where the new labels would go: anchor + (10, -10).
    Rectangle2D obstacle = new Rectangle2D.Float(115, 100, WIDTH, HEIGHT);
    // This obstacle is the one registered in the area; the Rectangle2D copy only serves the
    // overlap checks.
    area.getObstacles().add(new Obstacle(115, 100, WIDTH, HEIGHT, 0));
    // The earlier box, 205 to 245 by 200 to 220, covers b's default box at (210, 190) in the same
    // way the obstacle covers a's at (110, 90).
    PlacedLabel earlier = new PlacedLabel(label("earlier", 0, 0), null, true, 205, 200, WIDTH, HEIGHT, 0);
    area.addPlacedLabel(earlier);

    List<PlacedLabel> placed = new LabelPlacer().placeLabels(List.of(label("a", 100, 100), label("b", 200, 200)), CONTEXT, area, view);

    assertEquals(2, placed.size());
    for (PlacedLabel label : placed) {
      assertFalse(box(label).intersects(obstacle));
      assertFalse(box(label).intersects(box(earlier)));
    }
    // The area holds the earlier label and the two new ones; the obstacle is not counted among the
    // placed labels.
    assertEquals(3, area.getPlacedLabels().size());
  }

  @Test
  void labelsThatCannotBePlacedAreLeftOut() {
    // Only nearOutside, 100 pixels closer to the view than far, can be pulled into the view;
    // unplaceable's painter is a plain Painter, not a PlaceableLabelPainter.
    PaintedLabel far = label("far", -250, 50);
    PaintedLabel nearOutside = label("nearOutside", -150, 50);
    PaintedLabel unplaceable = new PaintedLabel(new Layer(new Painter() {
    }), new Spot("unplaceable", 50, 50, 0, null), "label");

    List<PlacedLabel> placed = new LabelPlacer().placeLabels(List.of(far, nearOutside, unplaceable), CONTEXT, new PlacementArea(), view);

    assertEquals(1, placed.size());
    assertEquals(nearOutside, placed.get(0).getLabel());
  }

  @Test
  void minimalMovementKeepsLabelsAtTheirDesiredLocation() {
    // The boxes do not overlap but are 5 pixels apart, close enough to repel each other.
    PaintedLabel a = label("a", 100, 100);
    PaintedLabel b = label("b", 100, 125);
    LabelPlacer placer = new LabelPlacer();
    placer.setLabelMovementBehavior(LabelMovement.MINIMAL_MOVEMENT);

    List<PlacedLabel> placed = placer.placeLabels(List.of(a, b), CONTEXT, new PlacementArea(), view);

    // With minimal movement, each label stays at its anchor plus (10, -10): a at (110, 90) and b
    // at (110, 115).
    assertEquals(110, find(placed, a).getX(), 1e-3);
    assertEquals(90, find(placed, a).getY(), 1e-3);
    assertEquals(110, find(placed, b).getX(), 1e-3);
    assertEquals(115, find(placed, b).getY(), 1e-3);
    // A new placer with the default movement, on a new view, pushes the two tops more than 25.5
    // apart, which leaves a gap above 5.5 pixels.
    List<PlacedLabel> spread = new LabelPlacer().placeLabels(List.of(a, b), CONTEXT, new PlacementArea(), new LightspeedView(400, 300));
    assertTrue(find(spread, b).getY() - find(spread, a).getY() > 25.5);
  }

  @Test
  void aScaleChangeInsideTheReuseIntervalStartsFromTheStoredLocations() {
    LabelPlacer placer = new LabelPlacer();
    PaintedLabel a = label("a", 100, 100);
    PaintedLabel b = label("b", 100, 125);
    // This first call uses the default movement, so a and b are spread apart.
    List<PlacedLabel> first = placer.placeLabels(List.of(a, b), CONTEXT, new PlacementArea(), view);
    // The host stores the placed locations in the view's label locations.
    LabelLocations locations = view.getLabelingSupport().getLabelLocations();
    for (PlacedLabel placed : first) {
      locations.getEntry(view, placed.getLabel()).setLocation(placed.getLocation());
    }
    // From here on, movement is minimal, so any spread seen later can only come from the reused
    // stored locations.
    placer.setLabelMovementBehavior(LabelMovement.MINIMAL_MOVEMENT);

    // A scale of 1.1 against the previous 1 gives a ratio inside the reuse interval.
    view.getViewTransformation().setScale(1.1);
    List<PlacedLabel> reused = placer.placeLabels(List.of(a, b), CONTEXT, new PlacementArea(), view);
    assertEquals(find(first, a).getX(), find(reused, a).getX(), 1e-3);
    assertEquals(find(first, a).getY(), find(reused, a).getY(), 1e-3);
    assertEquals(find(first, b).getY(), find(reused, b).getY(), 1e-3);
    assertTrue(find(reused, b).getY() - find(reused, a).getY() > 25.5);

    // 2.2 / 1.1 lies outside [0.833, 1.2]: the labels start again from the desired location.
    view.getViewTransformation().setScale(2.2);
    // The labels are back at their desired places: a at y 90 and b at y 115, the same as minimal
    // movement from scratch.
    List<PlacedLabel> restarted = placer.placeLabels(List.of(a, b), CONTEXT, new PlacementArea(), view);
    assertEquals(90, find(restarted, a).getY(), 1e-3);
    assertEquals(115, find(restarted, b).getY(), 1e-3);
  }

  @Test
  void coverageKeepsTheLabelsOfHighestPriority() {
    // Each label covers 800 / 120000 of the view; below 1 % two labels are selected.
    LabelPlacer placer = new LabelPlacer();
    placer.setMaxCoverage(0.01);
    PaintedLabel low = new PaintedLabel(layer, new Spot("low", 50, 50, 3, null), "label");
    PaintedLabel high = new PaintedLabel(layer, new Spot("high", 150, 150, 1, null), "label");
    PaintedLabel middle = new PaintedLabel(layer, new Spot("middle", 250, 250, 2, null), "label");

    // The priorities are 3, 1 and 2, and the kept labels are high (1) and middle (2), so a lower
    // number ranks higher.
    List<PlacedLabel> placed = placer.placeLabels(List.of(low, high, middle), CONTEXT, new PlacementArea(), view);

    assertEquals(2, placed.size());
    assertTrue(find(placed, high) != null && find(placed, middle) != null);
  }

  @Test
  void labelsAnchoredOnAnotherLabelArePlacedAfterItAndAMasterMustBeUnique() {
    Spot parentSpot = new Spot("parent", 100, 100, 0, null);
    PaintedLabel parent = new PaintedLabel(layer, parentSpot, "label");
    List<PaintedLabel> labels = new ArrayList<PaintedLabel>();
    // Five children, each anchored on parent, come before it in the input list.
    for (int i = 0; i < 5; i++) {
      labels.add(new PaintedLabel(layer, new Spot("child" + i, 100 + 50 * i, 200, 0, parent), "label"));
    }
    // The parent is added last, so its first place in the result shows that the placer reorders it
    // ahead of its children.
    labels.add(parent);

    List<PlacedLabel> placed = new LabelPlacer().placeLabels(labels, CONTEXT, new PlacementArea(), view);

    assertEquals(6, placed.size());
    assertEquals(parent, placed.get(0).getLabel());

    LabelPlacer placer = new LabelPlacer();
    // The provider reports the same master twice for each label, and placeLabels rejects this with
    // an IllegalStateException.
    placer.setMasterSlaveDependencyProvider((aLabel, aModelToView, aViewContext, aResult) -> {
      aResult.add(parent);
      aResult.add(parent);
    });
    assertThrows(IllegalStateException.class, () -> placer.placeLabels(labels, CONTEXT, new PlacementArea(), view));
  }

  @Test
  void aLabelAnchoredOnAnotherLabelIsPlacedAgainstThatLabelsNewLocation() {
    PaintedLabel parent = label("parent", 100, 200);
    // The child's spot sits at the parent's point and names parent as its anchor target.
    PaintedLabel child = new PaintedLabel(layer, new Spot("child", 100, 200, 0, parent), "label");

    List<PlacedLabel> placed = new LabelPlacer().placeLabels(List.of(parent, child), CONTEXT, new PlacementArea(), view);

    // Once both locations are stored, the child is painted where it was placed.
    double relativeX = find(placed, parent).getLocation().getRelativeX() + find(placed, child).getLocation().getRelativeX();
    // The expected x adds both relative x values to the point 100, as retrieveAnchorPoint does for
    // an anchored label.
    assertEquals(100 + relativeX, find(placed, child).getX(), 1e-3);
  }

  @Test
  void aRotatedPlacedLabelIsAnObstacleOfTheSameShape() {
    PlacementArea withLabel = new PlacementArea();
    // The earlier label and the obstacle share position, size and the rotation value 0.9.
    withLabel.addPlacedLabel(new PlacedLabel(label("earlier", 0, 0), null, true, 180, 120, WIDTH, HEIGHT, 0.9));
    PlacementArea withObstacle = new PlacementArea();
    withObstacle.getObstacles().add(new Obstacle(180, 120, WIDTH, HEIGHT, 0.9));
    List<PaintedLabel> labels = List.of(label("a", 180, 140));

    // Label a's default box starts at (190, 130), against the shared shape at (180, 120); equal
    // results show both are avoided alike.
    PlacedLabel nextToLabel = new LabelPlacer().placeLabels(labels, CONTEXT, withLabel, view).get(0);
    PlacedLabel nextToObstacle = new LabelPlacer().placeLabels(labels, CONTEXT, withObstacle, view).get(0);

    assertEquals(nextToObstacle.getX(), nextToLabel.getX(), 1e-3);
    assertEquals(nextToObstacle.getY(), nextToLabel.getY(), 1e-3);
  }

  @Test
  void aClonePlacesWithTheSameSettings() {
    LabelPlacer placer = new LabelPlacer();
    placer.setLabelMovementBehavior(LabelMovement.REDUCED_MOVEMENT);
    placer.setMinDistance(30);
    placer.setDisallowedAngle(60);
    // A null interval is the setting that turns off the reuse of stored locations.
    placer.setReuseLocationsScaleRatioInterval(null);
    LabelPlacer clone = placer.clone();
    List<PaintedLabel> labels = List.of(label("a", 250, 200));

    PlacedLabel original = placer.placeLabels(labels, CONTEXT, new PlacementArea(), view).get(0);
    // The clone places on a new view, so a matching result comes from the copied settings and not
    // from shared view state.
    PlacedLabel cloned = clone.placeLabels(labels, CONTEXT, new PlacementArea(), new LightspeedView(400, 300)).get(0);

    assertEquals(original.getX(), cloned.getX(), 1e-3);
    assertEquals(original.getY(), cloned.getY(), 1e-3);
  }
}
