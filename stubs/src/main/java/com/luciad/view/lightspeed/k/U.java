// Stand-in for the host toolkit's Lightspeed line style: keeps the colour, width and elevation
// mode its builder is given.
package com.luciad.view.lightspeed.k;

import java.awt.Color;

public final class U extends e {

  private final Color color;
  private final double width;
  private final o elevationMode;

  private U(Builder aBuilder) {
    // Flags are always 0, so this stub makes any two line styles equal, unlike the toolkit, which
    // compares their properties.
    super(0);
    color = aBuilder.color;
    width = aBuilder.width;
    elevationMode = aBuilder.elevationMode;
  }

  public static Builder gDe() {
    return new Builder();
  }

  @Override
  public Builder asBuilder() {
    return gDe().all(this);
  }

  public static final class Builder extends f<Builder> {

    private Color color;
    private double width;
    private o elevationMode;

    public Builder dg(Color aColor) {
      color = aColor;
      return this;
    }

    public Builder rA(double aWidth) {
      width = aWidth;
      return this;
    }

    public Builder o(o aElevationMode) {
      elevationMode = aElevationMode;
      return this;
    }

    public U eUB() {
      return new U(this);
    }

    @Override
    public U build() {
      return eUB();
    }

    @Override
    public Builder all(e aSource) {
      if (aSource instanceof U) {
        U style = (U) aSource;
        dg(style.color).rA(style.width).o(style.elevationMode);
      }
      return this;
    }
  }
}
