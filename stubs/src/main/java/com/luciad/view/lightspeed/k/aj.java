// Stand-in for the host toolkit's Lightspeed symbol style: keeps the properties of its builder.
package com.luciad.view.lightspeed.k;

public abstract class aj extends e {

  private final Object icon;
  private final double scale;
  private final double opacity;
  private final double rotation;
  private final double size;
  private final int zOrder;
  private final boolean useOffset;
  private final double offsetX;
  private final double offsetY;
  private final Object anchor;

  protected aj(ak aBuilder) {
    // With flags always 0, any two symbol styles of one class are equal here, unlike the toolkit,
    // which compares properties.
    super(0);
    icon = aBuilder.icon;
    scale = aBuilder.scale;
    opacity = aBuilder.opacity;
    rotation = aBuilder.rotation;
    size = aBuilder.size;
    zOrder = aBuilder.zOrder;
    useOffset = aBuilder.useOffset;
    offsetX = aBuilder.offsetX;
    offsetY = aBuilder.offsetY;
    anchor = aBuilder.anchor;
  }

  public Object dEI() {
    return icon;
  }

  public double fgn() {
    return scale;
  }

  public double fgf() {
    return opacity;
  }

  public double gDo() {
    return rotation;
  }

  public double fgm() {
    return size;
  }

  public int fge() {
    return zOrder;
  }

  public boolean gDI() {
    return useOffset;
  }

  public double gDJ() {
    return offsetX;
  }

  public double gDK() {
    return offsetY;
  }

  public Object fgd() {
    return anchor;
  }

  public abstract ak gbd();
}
