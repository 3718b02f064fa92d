/*
 * Tests picking on two radar painters. For the plain renderer, painter.a returns true only when
 * the queried point lies within the 40 m range of the radar's data. The single result carries the
 * radar object and the queried model point. The resampling renderer uses the distance from its
 * settings instead.
 */
package com.luciad.radar.style;

import com.luciad.internal.rendering.radarvideo.RadarVideoAccessors;
import com.luciad.model.Model;
import com.luciad.radarvideo.RadarVideoObject;
import com.luciad.view.lightspeed.PaintContext;
import com.luciad.view.lightspeed.h.a;
import com.luciad.view.lightspeed.layer.S;
import com.luciad.view.lightspeed.layer.T;
import com.luciad.view.lightspeed.layer.V;
import com.luciad.view.lightspeed.layer.d.d;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class BlipPickingLayerFactoryTest {

  @Test
  void picksWithinTheRangeThePainterDrawsAroundTheRadar() {
    RadarVideoObject radar = RadarTestSupport.radarObject();
    // Range 40 m.
    RadarTestSupport.addTurn(RadarVideoAccessors.createBuffer(radar), 1000, 0, 10, new int[]{1, 2, 3, 4});
    // The context gets a no-op callback and an empty model.
    PaintContext context = RadarTestSupport.context(() -> { }, new Model());
    // The group holds a string next to the radar, and only the radar appears in the results.
    List<d> groups = List.of(new d(T.WJb, List.of("not a radar", radar)));
    RadarVideoRenderer painter = new RadarVideoRenderer();

    a<Object> inside = new a<>(30, 20);
    // The point (30, 20) lies about 36.1 from the origin, inside the range of 40.
    assertTrue(painter.a(groups, inside, new S(), context));
    assertEquals(1, inside.getResults().size());
    V hit = (V) inside.getResults().get(0);
    assertSame(radar, hit.getObject());
    assertEquals(List.of(30.0, 20.0), List.of(hit.getModelPoint().getX(), hit.getModelPoint().getY()));

    assertTrue(painter.a(groups, new a<>(0, -40), new S(), context), "the range itself is inside");
    // The point (30, 30) lies about 42.4 from the origin, just past 40.
    assertFalse(painter.a(groups, new a<>(30, 30), new S(), context));

    // The resampling painter picks within the distance of its settings, as it draws.
    RadarResamplingRenderer resamplingPainter = new RadarResamplingRenderer();
    resamplingPainter.setSettings(new RadarSettings(8, 100, 16));
    // With RadarSettings(8, 100, 16), the same point (30, 30) counts as a hit for the resampling
    // painter.
    assertTrue(resamplingPainter.a(groups, new a<>(30, 30), new S(), context));
  }
}
