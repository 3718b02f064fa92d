package com.luciad.radar.view.basic;

import com.luciad.view.lightspeed.g_2;

/**
 * Holds the color style of a radar layer.
 * A new builder can be created using the {@code builder()} static method.
 * @see RadarLayerBuilder
 */
public final class RadarStyle {

  /**
   * Both constants are built once when the class is loaded, each from its own fresh builder.
   */
  public static final RadarStyle GREEN_STYLE = builder().color(g_2.Wek).build();

  public static final RadarStyle RED_STYLE = builder().color(g_2.Wej).build();


  /**
   * Creates a new builder with the default parameters.
   * @return This builder instance.
   */
  public static RadarStyleBuilder builder() {
    return new RadarStyleBuilder();
  }

  /**
   * The color of the layer style, which equals and hashCode compare.
   */
  private g_2 color;

  private final com.luciad.view.lightspeed.layer.e.d layerStyle;

  /**
   * Package private constructor, used by the builder
   */
  RadarStyle(com.luciad.view.lightspeed.layer.e.d aLayerStyle) {
    layerStyle = aLayerStyle;
    color = aLayerStyle.gaY();
  }

  /**
   * Returns the color of the style.
   * @return The color of the style.
   * @see RadarStyleBuilder#color(g_2)
   */
  public g_2 getColor() {
    return layerStyle.gaY();
  }

  com.luciad.view.lightspeed.layer.e.d getLayerStyle() {
    return layerStyle;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    RadarStyle that = (RadarStyle) o;

    // The comparison is by reference on the color, not on layerStyle.
    if (color != that.color) {
      return false;
    } else {
      return true;
    }
  }

  @Override
  public int hashCode() {
    // This matches equals: a null color gives 0.
    return color != null ? color.hashCode() : 0;
  }
}
