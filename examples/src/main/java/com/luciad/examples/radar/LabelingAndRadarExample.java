/*
 * Reads label spots from the arguments and runs four steps in order. The GXY label placer and the
 * Lightspeed label placer each place the same spots in a 400 x 300 view. Sixteen sweeps are then
 * fed to one radar video object, and that object is painted once through a radar layer's painter.
 * Both placers take each anchor and size from the Spot record, so their printed boxes can be
 * compared. The radar step prints the buffer's angular bins and range, then the painter's GL call
 * count and shader uniforms.
 */
package com.luciad.examples.radar;

import com.luciad.internal.rendering.radarvideo.RadarVideoAccessors;
import com.luciad.internal.rendering.radarvideo.RadarVideoBuffer;
import com.luciad.model.Model;
import com.luciad.radar.style.RadarLayer;
import com.luciad.radarvideo.RadarVideoDataModel;
import com.luciad.radarvideo.RadarVideoObject;
import com.luciad.shape.editable.EditableBounds;
import com.luciad.shape.editable.EditablePoint;
import com.luciad.shape.shape2D.EditablePoint2D;
import com.luciad.transformation.c;
import com.luciad.view.LabelIdentifier;
import com.luciad.view.graphics.gl.GL;
import com.luciad.view.graphics.gl.GLDrawable;
import com.luciad.view.gxy.GXYContext;
import com.luciad.view.gxy.GXYLabelLocationLayer;
import com.luciad.view.gxy.GXYLayer;
import com.luciad.view.gxy.GXYMovableLabelPainter;
import com.luciad.view.gxy.GXYView;
import com.luciad.view.labeling.placement.LabelPlacement;
import com.luciad.view.labeling.placement.LabelPlacementResult;
import com.luciad.view.lightspeed.B;
import com.luciad.view.lightspeed.LightspeedView;
import com.luciad.view.lightspeed.PaintContext;
import com.luciad.view.lightspeed.ViewContext;
import com.luciad.view.lightspeed.gl.resource.shader.ShaderProgram;
import com.luciad.view.lightspeed.k_2;
import com.luciad.view.lightspeed.labeling.PlacedLabel;
import com.luciad.view.lightspeed.labeling.PlacementArea;
import com.luciad.view.lightspeed.labeling.algorithm.LabelContextProvider;
import com.luciad.view.lightspeed.labeling.location.LabelLocation;
import com.luciad.view.lightspeed.labeling.location.LabelLocations;
import com.luciad.view.lightspeed.layer.ModelViewTransformation;
import com.luciad.view.lightspeed.layer.PaintableLayer;
import com.luciad.view.lightspeed.layer.T;
import com.luciad.view.lightspeed.layer.d.d;
import com.luciad.view.lightspeed.layer.n;
import com.luciad.view.lightspeed.painter.Painter;
import com.luciad.view.lightspeed.painter.label.PaintedLabel;
import com.luciad.view.lightspeed.painter.label.placement.PlaceableLabelPainter;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

/**
 * Places the labels given on the command line (each "x,y,width,height": anchor and label size in
 * view pixels) with the GXY and the Lightspeed label placers, feeds synthetic sweeps to a radar
 * video object and paints one frame of a radar layer on a recording GL, printing what results.
 * The views' part is done with the stand-ins.
 */
public class LabelingAndRadarExample {

  /**
   * View size in pixels, shared by both placers and the radar drawable.
   */
  private static final int VIEW_WIDTH = 400;
  private static final int VIEW_HEIGHT = 300;

  /**
   * One label from the command line: an anchor (x, y) and a label size in view pixels, named
   * "label" plus its argument index. As a record it compares by all five components, and the
   * distinct names keep any two spots unequal.
   */
  private record Spot(String name, int x, int y, int width, int height) {
  }

  public static void main(String[] aArguments) {
    System.setProperty("java.awt.headless", "true");
    // The radar buffers build their angular bins once this many sweeps have arrived.
    System.setProperty("com.luciad.realtime.lightspeed.radarvideo.recordsForInitialization", "4");
    List<Spot> spots = new ArrayList<>();
    for (int i = 0; i < aArguments.length; i++) {
      // Only the first four numbers are used and any extra ones are ignored. A part that is not an
      // integer throws NumberFormatException before any placement runs.
      int[] values = Arrays.stream(aArguments[i].split(",")).mapToInt(value -> Integer.parseInt(value.trim())).toArray();
      spots.add(new Spot("label" + i, values[0], values[1], values[2], values[3]));
    }
    placeWithGXY(spots);
    placeWithLightspeed(spots);
    paintRadarLayer(feedSweeps());
    System.exit(0);
  }

  private static void placeWithGXY(List<Spot> aSpots) {
    System.out.println("GXY label placer, view " + VIEW_WIDTH + " x " + VIEW_HEIGHT + ":");
    GXYView view = new GXYView(VIEW_WIDTH, VIEW_HEIGHT);
    LocationLayer layer = new LocationLayer();
    List<LabelIdentifier> labels = new ArrayList<>();
    for (Spot spot : aSpots) {
      Point anchor = new Point(spot.x(), spot.y());
      // The lambda puts the anchor at the spot's point, and MovablePainter derives the label box
      // from that same point plus the stored location.
      layer.addObject(spot, (aGraphics, aMode, aContext, aPointSFCT) -> aPointSFCT.setLocation(anchor), new MovablePainter(spot));
      labels.add(new LabelIdentifier(layer, spot, 0, 0));
    }
    com.luciad.labeling.placement.LabelPlacer placer = new com.luciad.labeling.placement.LabelPlacer();
    // Label info is collected for all identifiers first and then placed in one pass. Each
    // placement reports its box in view pixels and its location relative to the anchor.
    for (LabelPlacement placement : placer.computeLabelPlacements(placer.collectLabelInfo(labels, null, view),
                                                                  new LabelPlacementResult(), view)) {
      Spot spot = (Spot) placement.getLabelInfo().getLabel().getDomainObject();
      System.out.printf("  %s anchor (%d, %d): box x=%d y=%d w=%d h=%d, location (%.1f, %.1f)%n", spot.name(), spot.x(), spot.y(),
                        placement.getX(), placement.getY(), placement.getWidth(), placement.getHeight(),
                        placement.getLabelLocation().getLocationX(), placement.getLabelLocation().getLocationY());
    }
  }

  private static void placeWithLightspeed(List<Spot> aSpots) {
    System.out.println("Lightspeed label placer, view " + VIEW_WIDTH + " x " + VIEW_HEIGHT + ":");
    // Every painter key yields the same BoxPainter, and no object counts as selected.
    PaintableLayer layer = new PaintableLayer() {
      private final Painter painter = new BoxPainter();

      @Override
      public Painter getPainter(Object aPainterKey) {
        return painter;
      }

      @Override
      public boolean isSelected(Object aDomainObject) {
        return false;
      }
    };
    // Every label gets priority 0, so none is preferred over another. The view context and the
    // transformation are made anew on each call.
    LabelContextProvider contextProvider = new LabelContextProvider() {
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
        return 0;
      }
    };
    List<PaintedLabel> labels = new ArrayList<>();
    for (Spot spot : aSpots) {
      labels.add(new PaintedLabel(layer, spot, "label"));
    }
    LightspeedView view = new LightspeedView(VIEW_WIDTH, VIEW_HEIGHT);
    // The result is copied into an ArrayList so that it can be sorted below.
    List<PlacedLabel> placed = new ArrayList<>(new com.luciad.labeling.LabelPlacer().placeLabels(labels, contextProvider,
                                                                                                 new PlacementArea(), view));
    // The placer hands the labels back in no fixed order: print them in the order given.
    placed.sort(Comparator.comparingInt(label -> aSpots.indexOf(label.getLabel().getDomainObject())));
    for (PlacedLabel label : placed) {
      Spot spot = (Spot) label.getLabel().getDomainObject();
      System.out.printf("  %s anchor (%d, %d): box x=%.1f y=%.1f w=%d h=%d%n", spot.name(), spot.x(), spot.y(),
                        label.getX(), label.getY(), label.getWidth(), label.getHeight());
    }
  }

  private static RadarVideoObject feedSweeps() {
    System.out.println("Radar video object:");
    RadarVideoObject radar = new RadarVideoObject(RadarVideoDataModel.RADAR_VIDEO_TYPE);
    int[] video = {16, 64, 128, 255, 128, 64, 16, 0, 32, 96, 160, 224, 255, 200};
    // Two turns of 45 degree sweeps with range cells of 2 m, one cell longer every two sweeps.
    for (int sweep = 0; sweep < 16; sweep++) {
      // Sweeps 0..7 and 8..15 give azimuths 0, 45, ..., 315, so the circle is covered twice. For
      // example, sweep 9 covers 45 to 90 degrees with 6 + 9/2 = 10 cells, and sweeps 14 and 15 use
      // 13 of the 14 video values.
      int azimuth = (sweep % 8) * 45;
      radar.addSweep(1000 + 100 * sweep, azimuth, azimuth + 45, 0, 2.0, 0, video, 6 + sweep / 2);
    }
    // The buffer is built after all sixteen sweeps have arrived, well past the four that the
    // property set in main asks for.
    RadarVideoBuffer buffer = RadarVideoAccessors.createBuffer(radar);
    List<Integer> binSizes = new ArrayList<>();
    // One entry per angular bin, holding the number of sweeps in that bin.
    buffer.getBins().forEach(bin -> binSizes.add(bin.size()));
    System.out.println("  angular bins: " + binSizes.size() + ", sweeps per bin " + binSizes + ", range cells " + buffer.getBinCount());
    System.out.println("  range: " + radar.getValue(RadarVideoDataModel.RADAR_RANGE_PROPERTY) + " m, bounds "
                       + radar.getBounds().getLocation().getX() + ", " + radar.getBounds().getLocation().getY() + " "
                       + radar.getBounds().getWidth() + " x " + radar.getBounds().getHeight());
    System.out.println("  orientation: " + radar.getOrientation() + " degrees");
    return radar;
  }

  private static void paintRadarLayer(RadarVideoObject aRadar) {
    System.out.println("Radar layer frame:");
    Model model = new Model();
    // The descriptor carries the radar video type, the same type the object was created with.
    model.setModelDescriptor(new com.luciad.model.e(RadarVideoDataModel.RADAR_VIDEO_TYPE));
    model.addElement(aRadar, 0);
    n layer = RadarLayer.create().model(model).label("radar").getInternalNode();
    // The view's part: paint the layer's objects with its painter on a recording GL.
    k_2 view = new k_2();
    GLDrawable drawable = new GLDrawable(new GL(256), new Dimension(VIEW_WIDTH, VIEW_HEIGHT));
    PaintContext context = new PaintContext(view, layer, model, null, "world", new c());
    // All model elements go into a single group.
    List<d> groups = List.of(new d(T.WJb, Collections.list(model.elements())));
    // The layer's painter is called directly, with no view loop, and records its GL calls on the
    // drawable.
    layer.getPainter().a(drawable, groups, new B(null, null, T.WJb), context);
    // The shader program is looked up in the view's resource cache with the painter as key, and is
    // read only after the paint above.
    ShaderProgram program = (ShaderProgram) view.getServices().getResourceCache().get(layer.getPainter());
    System.out.println("  " + layer.getPainter().getClass().getSimpleName() + ", " + drawable.getGL().getCalls().size() + " GL calls");
    // The TreeSet prints the uniforms in name order. Float arrays go through Arrays.toString
    // because an array's own toString shows no values.
    for (String uniform : new TreeSet<>(program.getUniformNames())) {
      Object value = program.getUniform(uniform);
      System.out.println("  " + uniform + " = " + (value instanceof float[] ? Arrays.toString((float[]) value) : value));
    }
  }

  /**
   * The same LabelLocations instance is returned on every call, so locations stored in it stay
   * with the layer.
   */
  private static class LocationLayer extends GXYLayer implements GXYLabelLocationLayer {
    private final com.luciad.view.LabelLocations labelLocations = new com.luciad.view.LabelLocations();

    @Override
    public com.luciad.view.LabelLocations getLabelLocations() {
      return labelLocations;
    }
  }

  /** Puts the label of one spot at the spot's anchor plus the label location. */
  private static class MovablePainter implements GXYMovableLabelPainter {
    private final Spot spot;
    /**
     * Null until setLabelLocation is called, and both label methods read it.
     */
    private com.luciad.view.LabelLocation location;

    MovablePainter(Spot aSpot) {
      spot = aSpot;
    }

    @Override
    public void setLabelLocation(com.luciad.view.LabelLocation aLabelLocation) {
      location = aLabelLocation;
    }

    @Override
    public void labelAnchorPointSFCT(Graphics aGraphics, int aMode, GXYContext aContext, Point aPointSFCT) {
      // The casts truncate toward zero: spot (100, 50) with location (-20.6, 8.7) gives (80, 58).
      aPointSFCT.setLocation(spot.x() + (int) location.getLocationX(), spot.y() + (int) location.getLocationY());
    }

    @Override
    public double labelBoundsSFCT(Graphics aGraphics, int aMode, GXYContext aContext, Rectangle aBoundsSFCT) {
      // Same corner as labelAnchorPointSFCT, with the spot's width and height.
      aBoundsSFCT.setBounds(spot.x() + (int) location.getLocationX(), spot.y() + (int) location.getLocationY(),
                            spot.width(), spot.height());
      return 0;
    }

    @Override
    public void setLocationIndex(int aLocationIndex) {
    }

    @Override
    public void paintLabel(Graphics aGraphics, int aMode, GXYContext aContext) {
    }
  }

  /** Reports a spot's label as a box of its size at its anchor plus the relative location. */
  private static class BoxPainter implements PlaceableLabelPainter {
    @Override
    public void retrieveAnchorPoint(PaintedLabel aLabel, LabelLocations aLabelLocations, ModelViewTransformation aModelToView,
                                    ViewContext aViewContext, EditablePoint aAnchorPoint) {
      Spot spot = (Spot) aLabel.getDomainObject();
      // The anchor is the spot's pixel position, with z set to 0.
      aAnchorPoint.move3D(spot.x(), spot.y(), 0);
    }

    @Override
    public void retrieveLabelSize(PaintedLabel aLabel, ModelViewTransformation aModelToView, ViewContext aViewContext, Dimension aSize) {
      Spot spot = (Spot) aLabel.getDomainObject();
      aSize.setSize(spot.width(), spot.height());
    }

    @Override
    public void retrieveLabelOffset(PaintedLabel aLabel, Dimension aSize, ModelViewTransformation aModelToView,
                                    ViewContext aViewContext, EditablePoint2D aOffset) {
      // With no offset, the bounds below start at the anchor plus the relative location.
      aOffset.move2D(0, 0);
    }

    @Override
    public double retrieveLabelBounds(PaintedLabel aLabel, LabelLocation aLocation, LabelLocations aLabelLocations,
                                      ModelViewTransformation aModelToView, ViewContext aViewContext, EditableBounds aBounds) {
      Spot spot = (Spot) aLabel.getDomainObject();
      // The position stays in doubles, unlike the int casts in the GXY painter: spot (100, 50)
      // with relative location (-20.6, 8.7) gives (79.4, 58.7).
      aBounds.move2D(spot.x() + aLocation.getRelativeX(), spot.y() + aLocation.getRelativeY());
      aBounds.setWidth(spot.width());
      aBounds.setHeight(spot.height());
      return 0;
    }

    @Override
    public Object getAnchorTarget(PaintedLabel aLabel, ModelViewTransformation aModelToView, ViewContext aViewContext) {
      // The spot itself serves as the anchor target.
      return aLabel.getDomainObject();
    }
  }
}
