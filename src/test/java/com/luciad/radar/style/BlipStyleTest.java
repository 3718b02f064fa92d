/*
 * Tests that blip styles behave as values. Building, or copying through toBuilder, asBuilder or
 * all, gives equal styles with equal hash codes. A built style keeps its values when its builder
 * changes later, and changing a single property makes styles unequal. copyFrom leaves a style
 * unchanged when given a style of another class.
 */
package com.luciad.radar.style;

import org.junit.jupiter.api.Test;

import java.awt.Color;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class BlipStyleTest {

  @Test
  void copiesAreEqualUntilOnePropertyDiffers() {
    BlipStyleBuilder<?> builder = BlipStyle.builder().blipColor(Color.red).trailColor(Color.orange)
                                           .backgroundColor(Color.blue).size(2).fadeTime(0.25).intensity(3)
                                           .sizeMode(SizeMode.RELATIVE).persistence(Persistence.HIGH);
    BlipStyle style = builder.buildStyle();
    // toBuilder on a built style yields a new instance that is equal to the original.
    BlipStyle copy = style.toBuilder().buildStyle();

    assertNotSame(style, copy);
    assertEquals(style, copy);
    assertEquals(style.hashCode(), copy.hashCode());
    assertEquals(style, BlipStyle.builder().all(style).build());
    assertEquals(style, style.asBuilder().build());

    // Changing the builder after building leaves the built style at size 2.
    builder.size(5);
    assertEquals(2, style.getSize(), "a built style does not follow its builder");
    assertNotEquals(style, builder.buildStyle());
    assertNotEquals(style, copy.toBuilder().persistence(Persistence.LOW).buildStyle());
    assertNotEquals(style, copy.toBuilder().trailColor(Color.red).buildStyle());
    // The style with colors set is not transparent, while a builder left at its defaults gives a
    // transparent style.
    assertFalse(style.isTransparent());
    assertTrue(BlipStyle.builder().buildStyle().isTransparent());
  }

  @Test
  void copyFromIgnoresOtherStyles() {
    // An anonymous style of another class, whose asBuilder returns null, is passed to copyFrom.
    com.luciad.view.lightspeed.k.e otherStyle = new com.luciad.view.lightspeed.k.e(0) {
      @Override
      public com.luciad.view.lightspeed.k.f asBuilder() {
        return null;
      }
    };

    // The size 7, set before copyFrom, survives the call.
    BlipStyle style = BlipStyle.builder().size(7).copyFrom(otherStyle).buildStyle();

    assertEquals(7, style.getSize());
    assertNotEquals(style, otherStyle);
  }
}
