package com.luciad.radar.view.basic;

import com.luciad.view.lightspeed.g_2;

/**
 * Builder used to create the {@link RadarStyle} objects which are used to style radar layers.
 */
public class RadarStyleBuilder {
  /**
   * One underlying builder is kept for the life of this builder, so later color calls overwrite
   * earlier ones. Each build call creates a new RadarStyle from the current state.
   */
  private final com.luciad.view.lightspeed.layer.e.e builder = com.luciad.view.lightspeed.layer.e.d.gzM();

  /**
   * Builds the RadarStyle with current settings.
   * @return The instantiated RadarStyle.
   */
  public RadarStyle build() {
    return new RadarStyle(builder.gzN());
  }

  /**
   * Sets the color of the style.
   *
   * @param color The color to use.
   * @return This instance for chaining invocations.
   */
  public RadarStyleBuilder color(g_2 color) {
    builder.c(color);
    return this;
  }

}
