/*
 * Fluent builder for radar layers. Each setter delegates to the inherited builder method and casts
 * the result back to RadarLayerBuilder, so chained calls keep this type. The overrides at the end
 * route the inherited methods to these public setters. Because the setters call the superclass
 * version explicitly, the round trip ends there instead of recursing. Instances come only from
 * create(), and style() unwraps a RadarStyle into the layer style it holds before passing it on.
 */
package com.luciad.radar.view.basic;

import com.luciad.gui.j;
import com.luciad.model.Model;
import com.luciad.util.K;
import com.luciad.view.lightspeed.k.aj;
import com.luciad.view.lightspeed.k.c.r;
import com.luciad.view.lightspeed.layer.T;
import com.luciad.view.lightspeed.layer.h_2;

/**
 * Builder for radar layers that are styled with a {@link RadarStyle}.
 * The static method {@link #create()} can be used to create a new builder. Afterwards, its
 * properties can be set using the setters, continuing the builder pattern.
 * @see RadarStyle
 */
public class RadarLayerBuilder extends com.luciad.view.lightspeed.layer.e.a {

  static {
    // Runs once when the class loads, before any builder can be created, and hands this class to a
    // static method of com.luciad.internal.view.e.i.a.c.
    com.luciad.internal.view.e.i.a.c.aA(RadarLayerBuilder.class);
  }

  /**
   * Private, so create() is the only way to obtain a builder.
   */
  private RadarLayerBuilder() {
  }

  public RadarLayerBuilder layer(com.luciad.view.lightspeed.layer.q aLayerType) {
    // The cast relies on the inherited method returning this builder; any other builder type would
    // raise ClassCastException.
    return (RadarLayerBuilder) super.o(aLayerType);
  }

  public RadarLayerBuilder model(Model aModel) {
    return (RadarLayerBuilder) super.iO(aModel);
  }

  public RadarLayerBuilder label(String string) {
    return (RadarLayerBuilder) super.YS(string);
  }

  public RadarLayerBuilder dialog(j aDialog) {
    return (RadarLayerBuilder) super.aa(aDialog);
  }

  /**
   * This is a varargs parameter, so calling it with no arguments passes an empty array to the
   * inherited method.
   */
  public RadarLayerBuilder dataOptions(com.luciad.util.d.a... aDataOptions) {
    return (RadarLayerBuilder) super.c(aDataOptions);
  }

  public RadarLayerBuilder visible(boolean b) {
    return (RadarLayerBuilder) super.sx(b);
  }

  public RadarLayerBuilder symbolStyles(T aState, aj... aStyles) {
    return (RadarLayerBuilder) super.c(aState, aStyles);
  }

  public RadarLayerBuilder bodyStyler(T aState, r aStyler) {
    return (RadarLayerBuilder) super.w(aState, aStyler);
  }

  public RadarLayerBuilder filter(K aFilter) {
    return (RadarLayerBuilder) super.z(aFilter);
  }

  public RadarLayerBuilder labelStyler(T aState, r aStyler) {
    return (RadarLayerBuilder) super.v(aState, aStyler);
  }

  public RadarLayerBuilder styles(T aState, com.luciad.view.lightspeed.k.e... aStyles) {
    return (RadarLayerBuilder) super.i(aState, aStyles);
  }

  public RadarLayerBuilder labelFilter(K aFilter) {
    return (RadarLayerBuilder) super.y(aFilter);
  }

  /**
   * Changes the default style of the builder
   * @param radarStyle The style used to color the radar video
   * @return This instance for invocation chaining.
   */
  public RadarLayerBuilder style(RadarStyle radarStyle) {
    // Only the layer style wrapped by the RadarStyle is passed on; a null radarStyle fails with
    // NullPointerException inside toLayerStyle.
    return (RadarLayerBuilder) super.b(toLayerStyle(radarStyle));
  }

  public RadarLayerBuilder selectable(boolean b) {
    return (RadarLayerBuilder) super.sw(b);
  }

  public RadarLayerBuilder editable(boolean b) {
    return (RadarLayerBuilder) super.sv(b);
  }

  public RadarLayerBuilder renderSettings(com.luciad.view.lightspeed.d.e aSettings) {
    return (RadarLayerBuilder) super.l(aSettings);
  }

  /**
   * Creates a new builder with the default settings.
   * @return This builder instance.
   */
  public static RadarLayerBuilder create() {
    return new RadarLayerBuilder();
  }

  /**
   * Retrieves the layer style from the {@code RadarStyle}
   * @param aStyle The radar style to use.
   * @return The layer style set on the specified style.
   */
  private com.luciad.view.lightspeed.layer.e.d toLayerStyle(RadarStyle aStyle) {
    // This reads the package-private getter of RadarStyle, which is reachable because both classes
    // share a package.
    return aStyle.getLayerStyle();
  }

  /**
   * From here on, each override forwards to the matching public setter, which calls super in turn.
   * A call through the inherited signature therefore ends in the same superclass method as a
   * direct setter call.
   */
  @Override
  public com.luciad.view.lightspeed.layer.e.a l(com.luciad.view.lightspeed.d.e aSettings) {
    return renderSettings(aSettings);
  }

  @Override
  public com.luciad.view.lightspeed.layer.e.a sv(boolean b) {
    return editable(b);
  }

  @Override
  public com.luciad.view.lightspeed.layer.e.a sw(boolean b) {
    return selectable(b);
  }

  @Override
  public com.luciad.view.lightspeed.layer.e.a y(K aFilter) {
    return labelFilter(aFilter);
  }

  @Override
  public com.luciad.view.lightspeed.layer.e.a i(T aState, com.luciad.view.lightspeed.k.e[] aStyles) {
    return styles(aState, aStyles);
  }

  @Override
  public com.luciad.view.lightspeed.layer.e.a v(T aState, r aStyler) {
    return labelStyler(aState, aStyler);
  }

  @Override
  public com.luciad.view.lightspeed.layer.e.a z(K aFilter) {
    return filter(aFilter);
  }

  @Override
  public com.luciad.view.lightspeed.layer.e.a w(T aState, r aStyler) {
    return bodyStyler(aState, aStyler);
  }

  @Override
  public com.luciad.view.lightspeed.layer.e.a c(T aState, aj[] aStyles) {
    return symbolStyles(aState, aStyles);
  }

  @Override
  public com.luciad.view.lightspeed.layer.e.a sx(boolean b) {
    return visible(b);
  }

  @Override
  public com.luciad.view.lightspeed.layer.e.a c(com.luciad.util.d.a[] aDataOptions) {
    return dataOptions(aDataOptions);
  }

  @Override
  public com.luciad.view.lightspeed.layer.e.a aa(j aDialog) {
    return dialog(aDialog);
  }

  @Override
  public com.luciad.view.lightspeed.layer.e.a YS(String string) {
    return label(string);
  }

  @Override
  public com.luciad.view.lightspeed.layer.e.a iO(Model aModel) {
    return model(aModel);
  }

  @Override
  public com.luciad.view.lightspeed.layer.e.a o(com.luciad.view.lightspeed.layer.q aLayerType) {
    return layer(aLayerType);
  }

  /**
   * These four overrides return the h_2 type and route through the same public setters as the
   * overrides above.
   */
  @Override
  public h_2 b(com.luciad.view.lightspeed.layer.q aLayerType) {
    return layer(aLayerType);
  }

  @Override
  public h_2 c(j aDialog) {
    return dialog(aDialog);
  }

  @Override
  public h_2 bx(String string) {
    return label(string);
  }

  @Override
  public h_2 A(Model aModel) {
    return model(aModel);
  }

}
