// Stand-in for the host toolkit's Lightspeed symbol style builder: keeps the properties it is given.
package com.luciad.view.lightspeed.k;

public abstract class ak<B extends ak<B>> extends f<B> {

  Object icon;
  double scale;
  double opacity;
  double rotation;
  double size;
  int zOrder;
  boolean useOffset;
  double offsetX;
  double offsetY;
  Object anchor;

  public B s(Object aIcon) {
    icon = aIcon;
    return self();
  }

  public B I(double aScale) {
    scale = aScale;
    return self();
  }

  public B J(double aOpacity) {
    opacity = aOpacity;
    return self();
  }

  public B K(double aRotation) {
    rotation = aRotation;
    return self();
  }

  public B L(double aSize) {
    size = aSize;
    return self();
  }

  public B wf(int aZOrder) {
    zOrder = aZOrder;
    return self();
  }

  /**
   * An offset replaces the anchor.
   */
  public B a(double aOffsetX, double aOffsetY) {
    useOffset = true;
    offsetX = aOffsetX;
    offsetY = aOffsetY;
    return self();
  }

  /**
   * An anchor replaces the offset.
   */
  public B M(Object aAnchor) {
    useOffset = false;
    anchor = aAnchor;
    return self();
  }

  private B self() {
    return (B) this;
  }

  public abstract aj gbf();

  public abstract ak B(e aSource);
}
