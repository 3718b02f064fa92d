package com.luciad.radar.style;

import java.awt.Color;

/**
 * Builder for {@link BlipStyle}s.
 */
public final class BlipStyleBuilder<B extends BlipStyleBuilder<B>> extends com.luciad.view.lightspeed.k.f<B> {

  /**
   * These defaults apply until a setter overrides them. The setters do not validate, so null or
   * negative values are stored as given.
   */
  Color blipColor = Color.green;
  Color trailColor = Color.green;
  /**
   * The default alpha of 0.5f makes the default style transparent according to isTransparent.
   */
  Color backgroundColor = new Color(0f, 0f, 0f, 0.5f);
  double size = 4;
  double fadeTime = 0;
  double intensity = 1.0d;
  SizeMode sizeMode = SizeMode.ABSOLUTE;
  Persistence persistence = Persistence.NONE;

  BlipStyleBuilder() {
  }

  /**
   * Sets the color to be used to render the blips. Default is green.
   *
   * @param aBlipColor the blip color
   * @return this builder
   */
  public B blipColor(Color aBlipColor) {
    blipColor = aBlipColor;
    return (B) this;
  }

  /**
   * Sets the color to be used to render the blip trail. Default is green.
   *
   * @param aTrailColor the blip trail color
   * @return this builder
   */
  public B trailColor(Color aTrailColor) {
    trailColor = aTrailColor;
    return (B) this;
  }

  /**
   * Sets the background color. Default is {@code new Color(0f, 0f, 0f, 0.5f)}.
   *
   * @param aBackgroundColor the background color
   * @return this builder
   */
  public B backgroundColor(Color aBackgroundColor) {
    backgroundColor = aBackgroundColor;
    return (B) this;
  }

  /**
   * Configures the size of the blips. The unit is determined by the provided size mode. The default is 4.
   *
   * @param aSize the size to be used.
   * @return This builder.
   */
  public B size(double aSize) {
    size = aSize;
    return (B) this;
  }

  /**
   * Configures the way the size needs to be interpreted.
   *
   * @param aSizeMode the mode to be used.
   * @return This builder.
   */
  public B sizeMode(SizeMode aSizeMode) {
    sizeMode = aSizeMode;
    return (B) this;
  }

  /**
   * Sets the fade time. Default is 0.
   *
   * @param aFadeTime the fade time
   * @return this builder
   */
  public B fadeTime(double aFadeTime) {
    fadeTime = aFadeTime;
    return (B) this;
  }

  /**
   * Sets the intensity. Default is 1.
   *
   * @param aIntensity the intensity to use.
   * @return this builder
   */
  public B intensity(double aIntensity) {
    intensity = aIntensity;
    return (B) this;
  }

  /**
   * Configures the persistence.
   *
   * @param aPersistence the persistence to be used.
   * @return This builder.
   */
  public B persistence(Persistence aPersistence) {
    persistence = aPersistence;
    return (B) this;
  }

  /**
   * Sets the options from {@code source} on this builder.
   *
   * @param source the blip style from which to take the settings
   * @return this
   */
  public B copyFrom(com.luciad.view.lightspeed.k.e source) {
    // Non-BlipStyle sources are ignored silently. Copying goes through the setters, so a subclass
    // override of any setter also applies here.
    if (source instanceof BlipStyle) {
      BlipStyle style = (BlipStyle) source;
      blipColor(style.getBlipColor());
      trailColor(style.getTrailColor());
      backgroundColor(style.getBackgroundColor());
      size(style.getSize());
      fadeTime(style.getFadeTime());
      intensity(style.getIntensity());
      sizeMode(style.getSizeMode());
      persistence(style.getPersistence());
    }
    return (B) this;
  }

  /**
   * Each call creates a new immutable BlipStyle, so one builder can produce several variants.
   */
  public BlipStyle buildStyle() {
    return new BlipStyle(this);
  }

  @Override
  public com.luciad.view.lightspeed.k.e build() {
    return buildStyle();
  }

  @Override
  public com.luciad.view.lightspeed.k.f all(com.luciad.view.lightspeed.k.e source) {
    return copyFrom(source);
  }
}
