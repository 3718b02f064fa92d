/*
 * Builder that creates RadarSymbol instances and can be seeded from an existing symbol through
 * copyFrom. The inherited build, gbf, B and all hooks route to buildSymbol or copyFrom.
 */
package com.luciad.radar.view.basic;

import com.luciad.view.lightspeed.k.aj;
import com.luciad.view.lightspeed.k.ak;

/**
 * Builder for {@link RadarSymbol}s.
 * You can use {@link RadarSymbol#builder()} to create an instance of this builder.
 */
public class RadarSymbolBuilder<B extends RadarSymbolBuilder<B>> extends ak<B> {

  static {
    com.luciad.internal.view.e.i.a.c.az(RadarSymbolBuilder.class);
  }

  RadarSymbolBuilder() {
  }

  /**
   * Accepts any aj, not just a RadarSymbol; any other source leaves the builder unchanged. The
   * flag from gDI picks which is copied: the pair from gDJ and gDK, or the single value from fgd,
   * never both.
   */
  public B copyFrom(com.luciad.view.lightspeed.k.e source) {
    if (source instanceof aj) {
      aj radarSymbol = (aj) source;
      s(radarSymbol.dEI());
      I(radarSymbol.fgn());
      J(radarSymbol.fgf());
      K(radarSymbol.gDo());
      L(radarSymbol.fgm());
      wf(radarSymbol.fge());
      if (radarSymbol.gDI()) {
        a(radarSymbol.gDJ(), radarSymbol.gDK());
      }else{
        M(radarSymbol.fgd());
      }
    }
    return (B) this;
  }

  public RadarSymbol buildSymbol() {
    return new RadarSymbol(this);
  }

  @Override
  public aj gbf() {
    return buildSymbol();
  }

  @Override
  public ak B(com.luciad.view.lightspeed.k.e source) {
    return copyFrom(source);
  }

  @Override
  public com.luciad.view.lightspeed.k.e build() {
    return buildSymbol();
  }

  @Override
  public com.luciad.view.lightspeed.k.f all(com.luciad.view.lightspeed.k.e source) {
    return copyFrom(source);
  }
}
