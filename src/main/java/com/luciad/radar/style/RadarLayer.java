/*
 * Configures radar video layers through a fluent API that forwards each setting to an internal
 * RadarLayerFactory. The layer owns two painters and a style set. settings() decides which painter
 * the factory receives and pushes the settings into the sweep painter and the style set. The
 * created video and grid layers read the package-visible settings field to pick the painter they
 * uninstall from a view.
 */
package com.luciad.radar.style;

import com.luciad.datamodel.TLcdDataType;
import com.luciad.radarvideo.RadarVideoDataModel;
import com.luciad.view.lightspeed.layer.T;
import com.luciad.view.lightspeed.layer.h_2;

/**
 * Layer builder for radar video models.
 */
public class RadarLayer extends h_2 {

  public static final String VIDEO_TYPE = "radarVideo";
  public static final String GRID_TYPE = "radarGrid";
  public static final String RANGE_RING_TYPE = "radarRangeRing";
  public static final String SWEEP_LINE_TYPE = "radarSweepLine";

  /**
   * Null means the default painter is active, and non-null means the sweep painter. The layers
   * built by the factory read this field when a view is unregistered.
   */
  RadarSettings settings = null;

  final RadarVideoRenderer defaultPainter = new RadarVideoRenderer();
  final RadarResamplingRenderer sweepPainter = new RadarResamplingRenderer();

  private com.luciad.internal.view.e.i.d.a factory;
  private final RadarStyleSet styleSet;

  /**
   * The factory must exist before the painter and flags are passed to it. The style set is created
   * before it is registered as the body styler for T.WJb, so a new layer starts with the default
   * painter and that styler.
   */
  private RadarLayer() {
    factory = new RadarLayerFactory(this);
    factory.e(defaultPainter);
    factory.oK(false);
    factory.oL(false);
    styleSet = new RadarStyleSet();
    bodyStyler(T.WJb, styleSet);
  }

  public static RadarLayer create() {
    return new RadarLayer();
  }

  public com.luciad.view.lightspeed.layer.n getInternalNode() {
    return factory.ayj();
  }

  public RadarLayer bodyStyler(T aType, com.luciad.view.lightspeed.k.c.r aRenderer) {
    factory.q(aType, aRenderer);
    return this;
  }

  public RadarLayer labelStyler(T aType, com.luciad.view.lightspeed.k.c.r aRenderer) {
    factory.r(aType, aRenderer);
    return this;
  }

  public RadarLayer visible(boolean aEnabled) {
    factory.oH(aEnabled);
    return this;
  }

  public RadarLayer editable(boolean aEnabled) {
    factory.oI(aEnabled);
    return this;
  }

  public RadarLayer selectable(boolean aSelectable) {
    factory.oO(aSelectable);
    return this;
  }

  /**
   * Sets the model of the layer. Only radar video models are accepted.
   *
   * @param aModel the model to be set
   * @return this
   * @throws IllegalArgumentException if the model is not a radar video model
   */
  public RadarLayer model(com.luciad.model.Model aModel) {
    if (!isRadarModel(aModel)) {
      throw new IllegalArgumentException("Not a supported radar video model");
    }
    factory.gA(aModel);
    return this;
  }

  /**
   * A model qualifies only if its descriptor is a com.luciad.model.e and at least one element type
   * is assignable to the radar video type. An empty type list yields false, and a null model fails
   * with NullPointerException.
   */
  private boolean isRadarModel(com.luciad.model.Model aModel) {
    if (!(aModel.getModelDescriptor() instanceof com.luciad.model.e)) {
      return false;
    }
    for (TLcdDataType type : ((com.luciad.model.e) aModel.getModelDescriptor()).getModelElementTypes()) {
      if (RadarVideoDataModel.RADAR_VIDEO_TYPE.isAssignableFrom(type)) {
        return true;
      }
    }
    return false;
  }

  public RadarLayer label(String aLabel) {
    factory.Sz(aLabel);
    return this;
  }

  public RadarLayer dialog(com.luciad.gui.j aDialog) {
    factory.Q(aDialog);
    return this;
  }

  public RadarLayer modelOption(com.luciad.view.lightspeed.layer.h.a aModelOption) {
    factory.o(aModelOption);
    return this;
  }

  public RadarLayer layer(com.luciad.view.lightspeed.layer.q aLayerType) {
    throw new UnsupportedOperationException("Layer type for radar layers is not settable.");
  }

  /**
   * Sets the settings for this layer. With {@code null} settings the default painter is used,
   * otherwise the sweep painter.
   *
   * @param aSettings the aSettings to set
   * @return this
   */
  public RadarLayer settings(RadarSettings aSettings) {
    // Null is passed on too, so the sweep painter and the style set also drop any earlier
    // settings.
    this.settings = aSettings;
    sweepPainter.setSettings(this.settings);
    styleSet.setSettings(this.settings);
    factory.e(aSettings != null ? sweepPainter : defaultPainter);
    return this;
  }

  /**
   * The overrides below route the inherited methods to the public fluent ones, so both paths apply
   * the same rules, such as the model type check and the refusal to set a layer type.
   */
  @Override
  public h_2 b(com.luciad.view.lightspeed.layer.h.a aModelOption) {
    return modelOption(aModelOption);
  }

  @Override
  public h_2 b(com.luciad.view.lightspeed.layer.q aLayerType) {
    return layer(aLayerType);
  }

  @Override
  public h_2 c(com.luciad.gui.j aDialog) {
    return dialog(aDialog);
  }

  @Override
  public h_2 bx(String aLabel) {
    return label(aLabel);
  }

  @Override
  public h_2 A(com.luciad.model.Model aModel) {
    return model(aModel);
  }

  @Override
  public com.luciad.view.lightspeed.layer.p lh() {
    return getInternalNode();
  }
}
