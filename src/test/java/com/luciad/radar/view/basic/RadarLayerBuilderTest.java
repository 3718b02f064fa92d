/*
 * Tests RadarLayerBuilder and RadarStyle: the builder passes its model and label on to the built
 * layer and maps each style to its layer-style colour, and two styles compare and hash equal when
 * their colours match.
 */
package com.luciad.radar.view.basic;

import com.luciad.model.Model;
import com.luciad.view.lightspeed.g_2;
import com.luciad.view.lightspeed.layer.h_2;
import com.luciad.view.lightspeed.layer.n;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

class RadarLayerBuilderTest {

  @Test
  void buildsALayerWithTheColourOfItsStyle() {
    Model model = new Model();
    // the short-named setters of the base types route to the typed ones
    h_2 builder = RadarLayerBuilder.create().style(RadarStyle.RED_STYLE).A(model).bx("radar");
    n layer = (n) builder.lh();
    assertSame(model, layer.getModel());
    assertEquals("radar", layer.getLabel());
    assertSame(g_2.Wej, layer.getLayerStyle().gaY());
    // The green style gives a different colour, so the colour follows the chosen style rather than
    // a fixed value.
    assertSame(g_2.Wek, ((n) RadarLayerBuilder.create().style(RadarStyle.GREEN_STYLE).lh()).getLayerStyle().gaY());
  }

  @Test
  void stylesAreEqualByTheirColour() {
    assertNotEquals(RadarStyle.GREEN_STYLE, RadarStyle.RED_STYLE);
    assertEquals(RadarStyle.RED_STYLE, RadarStyle.builder().color(g_2.Wej).build());
    // A style built from the same colour as RED_STYLE has the same hash code.
    assertEquals(RadarStyle.RED_STYLE.hashCode(), RadarStyle.builder().color(g_2.Wej).build().hashCode());
  }

}
