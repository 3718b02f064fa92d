/*
 * Tests whether a pick request hits a blip and supplies blip bounds for pick queries. Method a
 * resolves the pick location to a point, transforms it with the context's eNP() and accepts the
 * blip when the result lies within the radius from the range function. Method b writes the blip's
 * transformed bounds into the request's bounds object and registers the object with them, and c
 * simply delegates to b.
 */
package com.luciad.radar.style;

import com.luciad.internal.rendering.radarvideo.RadarVideoBuffer;
import com.luciad.shape.D;
import com.luciad.shape.b.ab;
import com.luciad.shape.b.aj;
import com.luciad.shape.shape2D.aO;
import com.luciad.util.aL;
import com.luciad.util.OutOfBoundsException;
import com.luciad.view.lightspeed.PaintContext;
import com.luciad.view.lightspeed.layer.S;
import com.luciad.view.lightspeed.layer.V;

import java.util.function.Function;

/**
 * Picking support for blip objects.
 */
class BlipPickingLayerFactory extends com.luciad.internal.view.e.n.d {

  /**
   * Supplies the pick radius for a blip; RadarPassBase passes its computeRange, so picking uses
   * the same range that the shader receives as uRange.
   */
  private Function<RadarVideoBuffer, Double> rangeFunction;

  public BlipPickingLayerFactory(Function<RadarVideoBuffer, Double> rangeFunction) {
    this.rangeFunction = rangeFunction;
  }

  protected com.luciad.view.lightspeed.layer.i a(com.luciad.internal.view.e.n.k request, Object object, S state,
                                                 PaintContext context) {
    RadarVideoBuffer blip = RadarPassBase.asBlipObject(object);
    if (blip != null) {
      // A null result means the pick location does not resolve to a point, so nothing is picked.
      D model = context.getView().getServices().gst().c(new aO(request.fhZ().getX(), request.fhZ().getY()), context);
      if (model != null) {
        try {
          aj blipCenterModelPoint = new aj();
          context.eNP().d(model, blipCenterModelPoint);
          double blipCenterLocationIn2D_x = blipCenterModelPoint.getX();
          double blipCenterLocationIn2D_y = blipCenterModelPoint.getY();
          double blipRenderRadiusInMeters = rangeFunction.apply(blip);
          // make sure we only pick inside the blip bounds
          double distance = com.luciad.c.a.d.x(blipCenterLocationIn2D_x, blipCenterLocationIn2D_y, 0, 0);
          // The comparison is inclusive, so a point exactly at the radius still counts as a hit.
          if (distance <= blipRenderRadiusInMeters) {
            return new V(object, model, com.luciad.view.lightspeed.k.o.WRU);
          }
        } catch (OutOfBoundsException e) {
          // A failed transformation counts as a miss rather than an error.
          return null;
        }
      }
    }
    return null;
  }

  protected com.luciad.internal.lightspeed.view.layer.g b(com.luciad.internal.view.e.n.k request, Object object, S state,
                                                          PaintContext context) {
    ab worldBounds = request.fii();

    if (object == null) {
      return null;
    }
    try {
      RadarVideoBuffer blipObj = RadarPassBase.asBlipObject(object);
      if (blipObj != null) {
        // Null bounds raise the exception caught below, so the method returns null for such blips.
        if (blipObj.getBounds() == null) {
          throw new aL("Can't compute bounds of [" + object.getClass().getName() + "]: bounds are null");
        } else {
          context.eNP().a(blipObj.getBounds(), worldBounds);
        }
      }
      // Objects that are not blips are still registered, with the request's bounds left as they
      // were.
      com.luciad.internal.lightspeed.view.layer.g g = request.fij();
      g.a(object, worldBounds);
      return g;

    } catch (aL e) {
      // just return null
    }
    return null;
  }

  protected com.luciad.view.lightspeed.layer.a c(com.luciad.internal.view.e.n.k request, Object object, S state,
                                                 PaintContext context) {
    return b(request, object, state, context);
  }

}
