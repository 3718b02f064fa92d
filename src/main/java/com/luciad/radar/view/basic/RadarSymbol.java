/*
 * Symbol type whose instances come from RadarSymbolBuilder. Converting one back to a builder,
 * through toBuilder, gbd or asBuilder, yields a fresh builder with this symbol's properties copied
 * in.
 */
package com.luciad.radar.view.basic;

import com.luciad.view.lightspeed.k.aj;
import com.luciad.view.lightspeed.k.ak;

/**
 * Users should use {@link #builder()} to create instances.
 */
public class RadarSymbol extends aj {

  static {
    com.luciad.internal.view.e.i.a.c.ay(RadarSymbol.class);
  }

  public static RadarSymbolBuilder<?> builder() {
    return new RadarSymbolBuilder<>();
  }

  public RadarSymbolBuilder<?> toBuilder() {
    return builder().copyFrom(this);
  }

  RadarSymbol(ak aBaseBuilder) {
    super(aBaseBuilder);
  }

  @Override
  public ak gbd() {
    return toBuilder();
  }

  @Override
  public com.luciad.view.lightspeed.k.f asBuilder() {
    return toBuilder();
  }
}
