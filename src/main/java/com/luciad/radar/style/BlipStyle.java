package com.luciad.radar.style;

import java.awt.Color;

/**
 * Defines the styling of blips.
 */
public final class BlipStyle extends com.luciad.view.lightspeed.k.e {

  public static BlipStyleBuilder<?> builder() {
    return new BlipStyleBuilder<>();
  }

  public BlipStyleBuilder<?> toBuilder() {
    return builder().copyFrom(this);
  }

  private final Color blipColor;
  private final Color trailColor;
  private final Color backgroundColor;
  private final double size;
  private final double fadeTime;
  private final double intensity;
  private final SizeMode sizeMode;
  private final Persistence persistence;

  /**
   * All fields are copied from the builder at construction, so changing the builder afterwards
   * does not affect built styles.
   */
  BlipStyle(BlipStyleBuilder<?> builder) {
    super(0);
    blipColor = builder.blipColor;
    trailColor = builder.trailColor;
    backgroundColor = builder.backgroundColor;
    size = builder.size;
    fadeTime = builder.fadeTime;
    intensity = builder.intensity;
    sizeMode = builder.sizeMode;
    persistence = builder.persistence;
  }

  /**
   * Returns the color to be used to render the blips.
   *
   * @return the blip color
   */
  public Color getBlipColor() {
    return blipColor;
  }

  /**
   * Returns the color to be used to render the blip trail.
   *
   * @return the blip trail color
   */
  public Color getTrailColor() {
    return trailColor;
  }

  /**
   * Returns the background color.
   *
   * @return the background color
   */
  public Color getBackgroundColor() {
    return backgroundColor;
  }

  /**
   * @return The size used to render the blips.
   */
  public double getSize() {
    return size;
  }

  /**
   * @return The mode that determines how the size is interpreted.
   */
  public SizeMode getSizeMode() {
    return sizeMode;
  }

  /**
   * @return The fade time for the blips
   */
  public double getFadeTime() {
    return fadeTime;
  }

  /**
   * Returns the intensity.
   *
   * @return the intensity
   */
  public double getIntensity() {
    return intensity;
  }

  public Persistence getPersistence() {
    return persistence;
  }

  /**
   * Indicates whether the background is transparent.
   *
   * @return {@code true} if the background is transparent; {@code false} otherwise.
   */
  public boolean isTransparent() {
    // Only a fully opaque alpha of 255 counts as non-transparent. The default background of 0.5f
    // alpha gives about 128, so it is transparent. A null background color throws a
    // NullPointerException.
    return getBackgroundColor().getAlpha() < 255;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof BlipStyle)) return false;
    if (!super.equals(o)) return false;

    BlipStyle blipStyle = (BlipStyle) o;

    // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, which keeps
    // equals consistent with the doubleToLongBits hash.
    if (Double.compare(blipStyle.size, size) != 0) return false;
    if (Double.compare(blipStyle.fadeTime, fadeTime) != 0) return false;
    if (Double.compare(blipStyle.intensity, intensity) != 0) return false;
    // These calls dereference the color fields, so a style built with a null color throws a
    // NullPointerException in equals and hashCode.
    if (!backgroundColor.equals(blipStyle.backgroundColor)) return false;
    if (!trailColor.equals(blipStyle.trailColor)) return false;
    if (!blipColor.equals(blipStyle.blipColor)) return false;
    if (sizeMode != blipStyle.sizeMode) return false;
    if (persistence != blipStyle.persistence) return false;
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // This uses the standard 31-multiplier combination over the same fields that equals compares.
    result = 31 * result + blipColor.hashCode();
    result = 31 * result + backgroundColor.hashCode();
    result = 31 * result + trailColor.hashCode();
    long temp;
    temp = Double.doubleToLongBits(size);
    result = 31 * result + (int) (temp ^ (temp >>> 32));
    temp = Double.doubleToLongBits(fadeTime);
    result = 31 * result + (int) (temp ^ (temp >>> 32));
    temp = Double.doubleToLongBits(intensity);
    result = 31 * result + (int) (temp ^ (temp >>> 32));
    result = 31 * result + sizeMode.hashCode();
    result = 31 * result + persistence.hashCode();
    return result;
  }

  @Override
  public com.luciad.view.lightspeed.k.f asBuilder() {
    return toBuilder();
  }
}
