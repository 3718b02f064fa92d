package com.luciad.examples.label;

import com.luciad.label.AbstractTimeIndexedSimulator;
import com.luciad.label.LabelDeclutter;
import com.luciad.label.Simulator;
import com.luciad.model.Model;
import com.luciad.view.LabelLocation;
import com.luciad.view.gxy.GXYContext;
import com.luciad.view.gxy.GXYEditableLabelPainter;
import com.luciad.view.gxy.GXYLabelLocationsLayer;
import com.luciad.view.gxy.GXYPainter;
import com.luciad.view.gxy.GXYView;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.swing.SwingUtilities;

/**
 * Usage: <code>LabelExample id,beginMs,endMs ...</code>, e.g. <code>A,0,4000 B,1000,6000 C,3000,9000</code>.
 * <p/>
 * A Simulator runs a time-indexed simulator model over the tracks in about one second, printing the
 * date and the tracks the model holds (with their progress) at each date event. Then a LabelDeclutter
 * places one label per track over a 240 x 120 stand-in GXY view, anchors at x by begin and y by end
 * time. A paint moves labels a bounded step from their stored locations, so the view is painted five
 * times; the label locations are printed after the first and the last paint.
 */
public class LabelExample {

  /** A track active from its begin to its end time; the model sets its progress for each date. */
  static final class Track {
    final String id;
    final long begin;
    final long end;
    double progress;

    Track(String aId, long aBegin, long aEnd) {
      id = aId;
      begin = aBegin;
      end = aEnd;
    }
  }

  /**
   * Gives the simulator each track's begin and end time and sets its progress per date; heldTracks
   * reports what the model holds.
   */
  static final class TrackModel extends AbstractTimeIndexedSimulator {
    final Model model = new Model();

    TrackModel(List<Track> aTracks) {
      init(model, aTracks);
    }

    @Override
    protected long getBeginTime(Object aTrack) {
      return ((Track) aTrack).begin;
    }

    @Override
    protected long getEndTime(Object aTrack) {
      return ((Track) aTrack).end;
    }

    @Override
    protected boolean updateTrackForDateSFCT(Model aTrackModel, Object aTrack, Date aDate) {
      Track track = (Track) aTrack;
      // Fraction of the track's span reached at the date; begin 1000, end 6000 and date 3500 give
      // 0.5. A zero-length track gets 1 to avoid dividing by zero; the value is not clamped to [0,
      // 1].
      track.progress = track.end == track.begin ? 1 : (aDate.getTime() - track.begin) / (double) (track.end - track.begin);
      return true;
    }

    String heldTracks() {
      List<String> held = new ArrayList<>();
      for (Enumeration elements = model.elements(); elements.hasMoreElements(); ) {
        Track track = (Track) elements.nextElement();
        held.add(track.id + "(" + Math.round(100 * track.progress) + "%)");
      }
      // Sorted so the output does not depend on the model's enumeration order, e.g. "[A(50%),
      // B(0%)]".
      Collections.sort(held);
      return held.toString();
    }
  }

  /** Anchor of one object and its label, "id begin..end", at the label location's offset. */
  static final class TrackPainter implements GXYPainter, GXYEditableLabelPainter {
    final Point anchor;
    final int width;
    LabelLocation location;

    TrackPainter(Point aAnchor, String aText) {
      anchor = aAnchor;
      // Estimated text width: 10 px plus 6 px per character, so "A 0..4000" (9 characters) gives
      // 64.
      width = 10 + 6 * aText.length();
    }

    public void anchorPointSFCT(Graphics aGraphics, int aMode, GXYContext aContext, Point aPointSFCT) {
      aPointSFCT.setLocation(anchor);
    }

    public double labelBoundsSFCT(Graphics aGraphics, int aMode, GXYContext aContext, Rectangle aBoundsSFCT) {
      aBoundsSFCT.setBounds(labelCorner(location).x, labelCorner(location).y, width, 10);
      return 0;
    }

    public void labelAnchorPointSFCT(Graphics aGraphics, int aMode, GXYContext aContext, Point aPointSFCT) {
      aPointSFCT.setLocation(labelCorner(location));
    }

    Point labelCorner(LabelLocation aLocation) {
      // Offsets are truncated toward zero. Anchor (10, 55) with offset (-3.7, 2.9) gives the
      // corner (7, 57).
      return new Point(anchor.x + (int) aLocation.getLocationX(), anchor.y + (int) aLocation.getLocationY());
    }

    public void paintLabel(Graphics aGraphics, int aMode, GXYContext aContext) {
    }

    public void setLabelLocation(LabelLocation aLabelLocation) {
      location = aLabelLocation;
    }

    /**
     * One label with one sub-label per object, which is why the index setters below can ignore
     * their argument.
     */
    public int getLabelCount(Graphics aGraphics, GXYContext aContext) {
      return 1;
    }

    public int getSubLabelCount(int aLabelIndex) {
      return 1;
    }

    public void setLabelIndex(int aLabelIndex) {
    }

    public void setSubLabelIndex(int aSubLabelIndex) {
    }

    public void setLocationIndex(int aLocationIndex) {
    }
  }

  public static void main(String[] aArgs) throws Exception {
    // Must be set before any AWT class loads, so that drawing into a BufferedImage below works
    // without a display.
    System.setProperty("java.awt.headless", "true");
    List<Track> tracks = new ArrayList<>();
    try {
      for (String arg : aArgs) {
        String[] parts = arg.split(",");
        // Fewer than three parts or a non-numeric time throws here, and that is caught below.
        // Extra parts and an end before the begin are rejected by the check that follows. A
        // zero-length track (begin equal to end) is accepted.
        Track track = new Track(parts[0], Long.parseLong(parts[1]), Long.parseLong(parts[2]));
        if (parts.length != 3 || track.end < track.begin) {
          throw new IllegalArgumentException(arg);
        }
        tracks.add(track);
      }
    } catch (RuntimeException e) {
      // One bad argument discards every track, so the usage message is printed instead of running
      // on partial input.
      tracks.clear();
    }
    if (tracks.isEmpty()) {
      System.err.println("usage: LabelExample id,beginMs,endMs ...   e.g. A,0,4000 B,1000,6000");
      System.exit(1);
    }

    TrackModel trackModel = new TrackModel(tracks);
    long begin = trackModel.getBeginDate().getTime();
    // Kept at least 1 so the anchor division and the time factor still work when every track has
    // begin equal to end.
    long span = Math.max(1, trackModel.getEndDate().getTime() - begin);
    Simulator simulator = new Simulator();
    simulator.setDelayBetweenUpdateMs(100);
    // Plays the whole span in about one second of wall time. For example, a span of 9000 ms gives
    // a factor of 9.0, and with 100 ms between updates that is about ten date events.
    simulator.setTimeFactor(span / 1000.0);
    simulator.setSimulatorModel(trackModel);
    System.out.println("simulating " + begin + " .. " + trackModel.getEndDate().getTime() + " ms at time factor " + simulator.getTimeFactor());
    System.out.println("start date " + trackModel.getDate().getTime() + " ms: " + trackModel.heldTracks());
    // Released on the ENDED status, so the main thread can wait for a simulation that runs on the
    // event dispatch thread.
    CountDownLatch ended = new CountDownLatch(1);
    simulator.addPropertyChangeListener(aEvent -> {
      if ("date".equals(aEvent.getPropertyName())) {
        System.out.println("date " + ((Date) aEvent.getNewValue()).getTime() + " ms: " + trackModel.heldTracks());
      } else if ("status".equals(aEvent.getPropertyName()) && simulator.getStatus() == Simulator.STATUS_ENDED) {
        ended.countDown();
      }
    });
    SwingUtilities.invokeAndWait(simulator::run);
    ended.await();
    // the date event of the end follows the status event in the same update
    SwingUtilities.invokeAndWait(() -> {});
    System.out.println("simulation " + simulator.getStatusName());

    GXYView view = new GXYView(240, 120);
    GXYLabelLocationsLayer layer = new GXYLabelLocationsLayer();
    for (Track track : tracks) {
      // x follows the begin time over 10..170 and y the end time over 20..100, in long arithmetic
      // before the cast. With begin 0 and span 9000, track B,1000,6000 gets (27, 73).
      Point anchor = new Point(10 + (int) (160 * (track.begin - begin) / span), 20 + (int) (80 * (track.end - begin) / span));
      TrackPainter painter = new TrackPainter(anchor, track.id + " " + track.begin + ".." + track.end);
      // The same painter serves as both the object painter and the label painter.
      layer.addObject(track, painter, painter);
    }
    view.addLayer(layer);
    LabelDeclutter declutter = new LabelDeclutter();
    declutter.setMaxDeclutterTime(1000);
    // An image of the view's size gives the paints a Graphics without a screen.
    Graphics graphics = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_ARGB).createGraphics();
    // like a map view repainting, each paint moves the labels on from their stored locations
    for (int paint = 1; paint <= 5; paint++) {
      declutter.paintLayers(graphics, view.layers(), view, 1);
      if (paint == 1 || paint == 5) {
        printLabels(paint, tracks, layer, view);
      }
    }
    // Exits explicitly instead of waiting for the event dispatch thread to wind down.
    System.exit(0);
  }

  /**
   * Reads the stored location of label 0, sub-label 0, and recomputes the box corner the same way
   * the painter does.
   */
  private static void printLabels(int aPaint, List<Track> aTracks, GXYLabelLocationsLayer aLayer, GXYView aView) {
    for (Track track : aTracks) {
      TrackPainter painter = (TrackPainter) aLayer.getGXYLabelPainter(track);
      LabelLocation placed = new LabelLocation();
      aLayer.getLabelLocations().getLabelLocationSFCT(track, 0, 0, aView, placed);
      Point corner = painter.labelCorner(placed);
      System.out.printf("paint %d, label %s: anchor (%d, %d), offset (%.1f, %.1f), box %dx10 at (%d, %d), painted %b%n",
                        aPaint, track.id, painter.anchor.x, painter.anchor.y, placed.getLocationX(), placed.getLocationY(),
                        painter.width, corner.x, corner.y, aLayer.getLabelLocations().isPainted(track, 0, 0, aView));
    }
  }
}
