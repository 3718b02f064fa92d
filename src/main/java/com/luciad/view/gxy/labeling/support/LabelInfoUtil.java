package com.luciad.view.gxy.labeling.support;

import com.luciad.internal.labeling.LabelPriorityComparator;
import com.luciad.internal.util.LabelPainterWrapper;
import com.luciad.util.BoundsException;
import com.luciad.util.NoBoundsException;
import com.luciad.view.LabelIdentifier;
import com.luciad.view.LabelLocation;
import com.luciad.view.LabelLocations;
import com.luciad.view.gxy.DefaultGXYContext;
import com.luciad.view.gxy.GXYContext;
import com.luciad.view.gxy.GXYLabelLocationLayer;
import com.luciad.view.gxy.GXYLabelPainter;
import com.luciad.view.gxy.GXYLayer;
import com.luciad.view.gxy.GXYMovableLabelPainter;
import com.luciad.view.gxy.GXYPainter;
import com.luciad.view.gxy.GXYView;
import com.luciad.view.gxy.LabelPriorityProvider;
import com.luciad.view.labeling.placement.LabelInfo;
import com.luciad.view.labeling.placement.LabelInfoList;
import com.luciad.view.labeling.placement.LabelObjectInfo;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fills in the label infos of labels on a GXY view from the layers' painters.
 */
public final class LabelInfoUtil {

  private LabelInfoUtil() {
  }

  /**
   * Creates one info per label; the labels of one object share one object info. The default
   * location comes from the layer's label locations when the layer has them.
   */
  public static LabelInfoList createLabelInfos(List<LabelIdentifier> aLabels, GXYView aView) {
    LabelInfoList result = new LabelInfoList();
    Map<List<Object>, LabelObjectInfo> objectInfos = new HashMap<List<Object>, LabelObjectInfo>();
    for (LabelIdentifier label : aLabels) {
      // Arrays.asList, unlike List.of, accepts a null layer or object. Labels of one object on one
      // layer share an object info, so the anchor point found for one serves all.
      List<Object> key = Arrays.asList(label.getLayer(), label.getDomainObject());
      LabelObjectInfo objectInfo = objectInfos.get(key);
      if (objectInfo == null) {
        objectInfo = new LabelObjectInfo(label.getLayer(), label.getDomainObject());
        objectInfos.put(key, objectInfo);
      }
      // The store creates the instance, so an overriding createLabelLocation supplies its own
      // location type.
      LabelLocation location = label.getLayer() instanceof GXYLabelLocationLayer ?
                               ((GXYLabelLocationLayer) label.getLayer()).getLabelLocations().createLabelLocation() :
                               new LabelLocation();
      result.add(new LabelInfo(label, objectInfo, location));
    }
    return result;
  }

  /**
   * Asks each object's painter for its anchor point; an object whose painter cannot give one keeps
   * none.
   */
  public static void retrieveAnchorPoints(LabelInfoList aLabelInfos, GXYView aView) {
    // One context is reused and reset for each layer before use.
    DefaultGXYContext context = new DefaultGXYContext();
    for (LabelInfo labelInfo : aLabelInfos.getLabelInfos()) {
      LabelObjectInfo objectInfo = labelInfo.getObjectInfo();
      GXYLayer layer = (GXYLayer) objectInfo.getLayer();
      GXYPainter painter = layer.getGXYPainter(objectInfo.getDomainObject());
      // A shared object info is asked once; after a failed call the anchor stays null, so the next
      // label of that object asks again.
      if (objectInfo.getAnchorPoint() != null || painter == null) {
        continue;
      }
      context.resetFor(layer, aView);
      // A fresh point per call, so one partly filled by a throwing painter is dropped.
      Point anchorPoint = new Point();
      try {
        painter.anchorPointSFCT(null, 1, context, anchorPoint);
        objectInfo.setAnchorPoint(anchorPoint);
      } catch (BoundsException e) {
        // the object keeps no anchor point and its labels are not placed
      }
    }
  }

  /**
   * Reads from the layers' label locations the label each stored location depends on, so that
   * parents can be placed before their children.
   */
  public static void retrieveLabelProperties(LabelInfoList aLabelInfos, GXYView aView, Graphics aGraphics) {
    for (LabelInfo labelInfo : aLabelInfos.getLabelInfos()) {
      LabelIdentifier label = labelInfo.getLabel();
      if (label.getLayer() instanceof GXYLabelLocationLayer) {
        LabelLocations labelLocations = ((GXYLabelLocationLayer) label.getLayer()).getLabelLocations();
        LabelLocation location = labelLocations.createLabelLocation();
        // The result is ignored: without a stored location the new location keeps its default, a
        // null parent label.
        labelLocations.getLabelLocationSFCT(label.getDomainObject(), label.getLabelIndex(), label.getSubLabelIndex(), aView, location);
        labelInfo.setParentLabel(location.getParentLabel());
      }
    }
  }

  public static void assignPriorities(LabelInfoList aLabelInfos, LabelPriorityProvider aPriorityProvider, GXYView aView) {
    DefaultGXYContext context = new DefaultGXYContext();
    for (LabelInfo labelInfo : aLabelInfos.getLabelInfos()) {
      LabelIdentifier label = labelInfo.getLabel();
      // Layers must be GXYLayer, or the cast throws ClassCastException.
      context.resetFor((GXYLayer) label.getLayer(), aView);
      labelInfo.setPriority(aPriorityProvider.getPriority(label.getDomainObject(), label.getLabelIndex(), label.getSubLabelIndex(), context));
    }
  }

  public static void sortByPriority(LabelInfoList aLabelInfos) {
    // List sorting is stable, so labels of equal priority keep their input order.
    aLabelInfos.sort(new LabelPriorityComparator());
  }

  /**
   * Stores the label's reference point: where the painter anchors the label at its default
   * location, relative to the label's bounds; the bounds corner itself for painters whose labels
   * cannot be moved.
   */
  public static void updateLabelInfo(LabelInfo aLabelInfo, GXYContext aContext, Graphics aGraphics, int aMode) throws NoBoundsException {
    // The painter comes from the context's layer, so the context must be reset for this label's
    // layer.
    GXYLabelPainter painter = aContext.getGXYLayer().getGXYLabelPainter(aLabelInfo.getObjectInfo().getDomainObject());
    LabelPainterWrapper measurer = new LabelPainterWrapper(painter);
    measurer.setLabelIndex(aLabelInfo.getLabel().getLabelIndex());
    measurer.setSubLabelIndex(aLabelInfo.getLabel().getSubLabelIndex());
    measurer.setLabelLocation(aLabelInfo.getDefaultLabelLocation());
    Rectangle bounds = new Rectangle();
    // Bounds are measured at the default location, so the reference point matches that placement.
    measurer.labelBoundsSFCT(aGraphics, aMode, aContext, bounds);
    Point referencePoint = new Point(0, 0);
    if (painter instanceof GXYMovableLabelPainter) {
      measurer.labelAnchorPointSFCT(aGraphics, aMode, aContext, referencePoint);
      // Example: bounds corner (100, 50) and anchor (110, 62) give reference point (10, 12).
      referencePoint.translate(-bounds.x, -bounds.y);
    }
    // Reached only when measuring succeeded; an exception leaves the previous reference point.
    aLabelInfo.setReferencePoint(referencePoint);
  }

}
