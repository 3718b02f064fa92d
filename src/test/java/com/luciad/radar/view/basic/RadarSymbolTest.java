/*
 * Checks that a RadarSymbol builder's copyFrom carries every value set on the source symbol into
 * the new symbol. It also checks that copyFrom changes nothing when it is handed a BlipStyle
 * instead of a symbol.
 */
package com.luciad.radar.view.basic;

import com.luciad.radar.style.BlipStyle;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class RadarSymbolTest {

  @Test
  void copyFromCopiesTheStylePropertiesWithEitherOffsetOrAnchor() {
    RadarSymbol withOffset = RadarSymbol.builder().s("icon").I(2).J(0.5).K(30).L(8).wf(3).a(4, 5).buildSymbol();
    RadarSymbol copy = RadarSymbol.builder().copyFrom(withOffset).buildSymbol();
    assertEquals("icon", copy.dEI());
    assertEquals(2, copy.fgn());
    assertEquals(0.5, copy.fgf());
    assertEquals(30, copy.gDo());
    assertEquals(8, copy.fgm());
    assertEquals(3, copy.fge());
    assertTrue(copy.gDI());
    assertEquals(4, copy.gDJ());
    assertEquals(5, copy.gDK());

    // Setting M on a copy of the source replaces the offset given by a(4, 5), so gDI turns false
    // and gDJ reads 0, while dEI still comes through.
    RadarSymbol withAnchor = RadarSymbol.builder().copyFrom(withOffset.toBuilder().M("anchor").buildSymbol()).buildSymbol();
    assertFalse(withAnchor.gDI());
    assertEquals("anchor", withAnchor.fgd());
    assertEquals(0, withAnchor.gDJ());
    assertEquals("icon", withAnchor.dEI());
  }

  @Test
  void copyFromIgnoresStylesThatAreNoSymbols() {
    // The symbol ends up with dEI null and fgn 0, so nothing of the BlipStyle reached it.
    RadarSymbol symbol = RadarSymbol.builder().copyFrom(BlipStyle.builder().buildStyle()).buildSymbol();
    assertNull(symbol.dEI());
    assertEquals(0, symbol.fgn());
  }
}
