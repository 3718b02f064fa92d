/*
 * Tests the radar layer front end: which models it accepts, and how its settings and editable flag
 * choose between a resampling internal layer with the sweep painter and a tiled internal layer
 * with the default painter. Unregistering a view from either internal node removes only that
 * node's painter from the view's cache. A body styler's blip colour reaches the painter's shader.
 * Each test builds a model with the helper, then reads results back from the internal node, the
 * view services, or the shader program that the resource cache keeps under the painter.
 */
package com.luciad.radar.style;

import com.luciad.datamodel.TLcdCoreDataTypes;
import com.luciad.internal.rendering.radarvideo.RadarVideoAccessors;
import com.luciad.model.Model;
import com.luciad.model.e;
import com.luciad.radarvideo.RadarVideoDataModel;
import com.luciad.radarvideo.RadarVideoObject;
import com.luciad.view.lightspeed.B;
import com.luciad.view.lightspeed.PaintContext;
import com.luciad.view.lightspeed.gl.resource.shader.ShaderProgram;
import com.luciad.view.lightspeed.k_2;
import com.luciad.view.lightspeed.layer.T;
import com.luciad.view.lightspeed.layer.d.d;
import com.luciad.view.lightspeed.layer.n;
import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

class RadarLayerTest {

  /**
   * Wraps a descriptor in a new model; one refusal case below instead passes a model whose
   * descriptor was never set.
   */
  private static Model model(e aDescriptor) {
    Model model = new Model();
    model.setModelDescriptor(aDescriptor);
    return model;
  }

  @Test
  void acceptsOnlyModelsListingRadarVideoElements() {
    // The descriptor lists a double type beside the radar video type and is still accepted, so the
    // radar video type does not have to be the only element type.
    Model radarModel = model(new e(TLcdCoreDataTypes.DOUBLE_TYPE, RadarVideoDataModel.RADAR_VIDEO_TYPE));
    RadarLayer radarLayer = RadarLayer.create().model(radarModel);

    // the super type of radar video objects, no element types, and a descriptor without types
    assertThrows(IllegalArgumentException.class, () -> radarLayer.model(model(new e(TLcdCoreDataTypes.DATA_OBJECT_TYPE))));
    assertThrows(IllegalArgumentException.class, () -> radarLayer.model(model(new e())));
    assertThrows(IllegalArgumentException.class, () -> radarLayer.model(new Model()));
    // a refused model leaves the accepted one in place
    assertSame(radarModel, radarLayer.getInternalNode().getModel());
  }

  @Test
  void settingsChooseThePainterAndUnregisteringReleasesIt() {
    Model radarModel = model(new e(RadarVideoDataModel.RADAR_VIDEO_TYPE));
    // With editable true and settings given, the internal node is the resampling RadarVideoLayer
    // painted by the sweep painter.
    RadarLayer radarLayer = RadarLayer.create().model(radarModel).label("radar").editable(true)
                                      .settings(new RadarSettings(64, 50.0, 128));
    n resampled = radarLayer.getInternalNode();
    assertInstanceOf(RadarVideoLayer.class, resampled);
    assertEquals("radar", resampled.getLabel());
    assertSame(radarLayer.sweepPainter, resampled.getPainter());
    assertInstanceOf(RadarStyleSet.class, resampled.getBodyStyler(T.WJb));

    // Both painters go into the same view's cache, so unregistering one internal node can be seen
    // to evict only its own painter.
    k_2 view = new k_2();
    com.luciad.util.a.n cache = view.getServices().gss();
    cache.a(radarLayer.defaultPainter, "tiled");
    cache.a(radarLayer.sweepPainter, "resampled");
    resampled.unregisterView(view);
    assertNull(cache.E(radarLayer.sweepPainter));
    assertEquals("tiled", cache.E(radarLayer.defaultPainter));

    // With editable false and null settings, the internal node is rebuilt as a tiled
    // RadarGridLayer using the default painter.
    n tiled = radarLayer.editable(false).settings(null).getInternalNode();
    assertInstanceOf(RadarGridLayer.class, tiled);
    assertSame(radarLayer.defaultPainter, tiled.getPainter());
    // The sweep painter is put back because the first unregister removed it; the assertions below
    // then show that the tiled node leaves it in place.
    cache.a(radarLayer.sweepPainter, "resampled");
    tiled.unregisterView(view);
    assertNull(cache.E(radarLayer.defaultPainter));
    assertEquals("resampled", cache.E(radarLayer.sweepPainter));
  }

  @Test
  void thePainterStylesBlipsWithTheLayersBodyStyler() {
    RadarVideoObject radar = RadarTestSupport.radarObject();
    // Two turns of four sweeps each: the first four sweeps make the buffer build its four bins,
    // and the second turn goes into those bins.
    for (int turn = 0; turn < 2; turn++) {
      RadarTestSupport.addTurn(RadarVideoAccessors.createBuffer(radar), 1000, 0, 10, new int[]{128});
    }
    Model radarModel = model(new e(RadarVideoDataModel.RADAR_VIDEO_TYPE));
    BlipStyle style = BlipStyle.builder().blipColor(Color.red).buildStyle();
    // The body styler submits the objects with the red style, so the colour asserted below comes
    // from this styler.
    n layer = RadarLayer.create().model(radarModel)
                        .bodyStyler(T.WJb, (objects, styler, context) -> styler.objects(objects).styles(style).submit())
                        .getInternalNode();
    PaintContext context = RadarTestSupport.context(layer, radarModel);
    layer.getPainter().a(RadarTestSupport.drawable(), List.of(new d(T.WJb, List.of(radar))), new B(null, null, T.WJb),
                         context);

    // The resource cache keys the shader program by the painter; Color.red, with full alpha,
    // arrives as the normalised RGBA uniform 1, 0, 0, 1.
    ShaderProgram program = (ShaderProgram) context.getView().getServices().getResourceCache().get(layer.getPainter());
    assertArrayEquals(new float[]{1, 0, 0, 1}, (float[]) program.getUniform("uBlipColor"));
  }
}
