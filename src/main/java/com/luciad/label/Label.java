package com.luciad.label;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;

import com.luciad.view.gxy.GXYLayer;

// symbol to represent a label
class Label {

  // length of a leader line
  private static final float LINE_LENGTH = 50;

  /**
   * Bit flags returned by outcode; a point can carry one horizontal and one vertical flag OR-ed
   * together, e.g. OUT_LEFT | OUT_BELOW = 0x9.
   */
  public static final int OUT_LEFT   = 0x1;
  public static final int OUT_ABOVE  = 0x2;
  public static final int OUT_RIGHT  = 0x4;
  public static final int OUT_BELOW  = 0x8;

  /**
   * Not synchronized, so ids are unique only while labels are created from one thread at a time.
   */
  private static int idCounter = 0;

  /**
   * Used as the tie-breaker in both comparators, so two distinct labels never compare equal in the
   * sorted set.
   */
  private final int id;              // unique id
  private GXYLayer layer;            // the layer this label belongs to
  private int layerIndex;        // the index of the layer this label belongs to
  private Object object;             // the object this label represents
  private float locationX;           // default anchor point for this label (x)
  private float locationY;           // default anchor point for this label (y)
  private float preferredX;          // preferred anchor point for this label (x)
  private float preferredY;          // preferred anchor point for this label (y)
  private int fWidth, fHeight;         // The width/height of the boundaries
  private float centerX, centerY;    // center of the occupied area (x, y)
  private float minX, minY;          // minimum x, minimum y of occupied area
  private float originX, originY;    // Initial minimum x, minimum y for the current state of this label
  private float maxX, maxY;          // maximum x, maximum y of occupied area
  private float shiftX, shiftY;      // shift in x, y for slight overlap
  private float bumpX, bumpY;        // shift in x, y towards the preferred anchor point
  private double fRotation;            // Rotation of this label
  private int locationIndex;         // location index of this label
  private int priority;              // The priority of this label
  private int labelIndex;            // label index
  private int subLabelIndex;         // sublabel index
  private int editMode;              // edit mode flags
  private boolean sticky;            // Indication if this label may not be moved
    private boolean keepInBounds;      // Indication if a label must be kept inside the width and height of the surface
  private ArrayList children;        // children of this label

  // create a label object
  public static Label create(float originX, float originY, int fWidth, int fHeight, double fRotation) {
    Label l = new Label();
    // Passes sticky = true, so labels built here are never moved by applyOffsets; the sweep probes
    // and other placeholders rely on this.
    l.init(null, 0, null, 0, 0, 0, 0, originX, originY, fWidth, fHeight, fRotation, 0, 0, 0, 0, 0, true, true);
    return l;
  }


  // Creates a new label
  public static Label createEmpty() {
    return create(0, 0, 0, 0, 0);
  }

  // reset a reuseable label object
  public void reset(float originX, float originY, int fWidth, int fHeight, double fRotation) {
    this.fWidth = fWidth;
    this.fHeight = fHeight;
    this.fRotation = fRotation;
    // setPosition must run before origin is stored; it derives min, max and center from width and
    // height, so width and height are assigned first.
    setPosition(originX, originY);
    this.originX = originX;
    this.originY = originY;
    // Dropping children here means a reused label loses any grouping from its previous use.
    children = null;
  }

  // Reset a reusable label, and add all parameters
  public void init(GXYLayer gxyLayer, int layerIndex, Object o, float locX, float locY, int prefX, int prefY, float originX, float originY,
                   int fWidth, int fHeight, double fRotation, int locationIndex, int priority,
                   int labelIndex, int subLabelIndex, int editMode, boolean sticky, boolean keepInBounds) {
    layer = gxyLayer;
    this.layerIndex = layerIndex;
    object = o;
    locationX = locX;
    locationY = locY;
    preferredX = prefX;
    preferredY = prefY;
    this.fWidth = fWidth;
    this.fHeight = fHeight;
    this.fRotation = fRotation;
    this.locationIndex = locationIndex;
    this.priority = priority;
    this.labelIndex = labelIndex;
    this.subLabelIndex = subLabelIndex;
    this.sticky = sticky;
    this.keepInBounds = keepInBounds;
    // Sizes must be set before setPosition because max and center are derived from fWidth and
    // fHeight.
    setPosition(originX, originY);
    this.originX = originX;
    this.originY = originY;
    // Assigned after setPosition, so the edit-mode bit 2 that setPosition ORs in is overwritten by
    // the caller's value.
    this.editMode = editMode;
    children = null;
  }


  // constructor
  private Label() {
    id = Label.idCounter++;
  }

  ///////////////////////////////////////////////////////////////////////////
  // getters
  ///////////////////////////////////////////////////////////////////////////

  // get id
  public int getID() {
    return id;
  }

  // get the layer this label belongs to
  public GXYLayer getGXYLayer() {
    return layer;
  }

  // get object this label represents
  public Object getObject() {
    return object;
  }

  // get default anchor point for this label (x)
  public float getLocationX() {
    return locationX;
  }

  // get default anchor point for this label (y)
  public float getLocationY() {
    return locationY;
  }

  // get preferred anchor point for this label (x)
  public float getPreferredX() {
    return preferredX;
  }

  // get preferred anchor point for this label (y)
  public float getPreferredY() {
    return preferredY;
  }

  // get width of occupied area
  public int getWidth() {
    return fWidth;
  }

  // get height of occupied area
  public int getHeight() {
    return fHeight;
  }

  // get center of occupied area (x)
  public float getCenterX() {
    return centerX;
  }

  // get center of occupied area (y)
  public float getCenterY() {
    return centerY;
  }

  // get minimum x of occupied area
  public float getMinX() {
    return minX;
  }

  public float getMinY() {
    return minY;
  }

  public float getOriginX() {
    return originX;
  }

  public float getOriginY() {
    return originY;
  }

  // get maximum x of occupied area
  public float getMaxX() {
    return maxX;
  }

  public float getMaxY() {
    return maxY;
  }

  public float getShiftX() {
    return shiftX;
  }

  public float getShiftY() {
    return shiftY;
  }

  public float getBumpX() {
    return bumpX;
  }

  public float getBumpY() {
    return bumpY;
  }

  public void setWidth(int width) {
      this.fWidth = width;
  }

  public void setHeight(int height) {
      this.fHeight = height;
  }

  // total offset x
  public float getTotalOffsetX() {
    float totalx = getShiftX() + getBumpX();

    // also check children
    int nChildren = getChildCount();
    for (int i = 0; i < nChildren; i++) {
      Label child = getChild(i);
      // Only the child's bump is divided by (1 + child count), not its shift; with 2 children each
      // child bump counts one third.
      totalx += child.getShiftX() + child.getBumpX()/ (1 + getChildCount());
    }
    return totalx;
  }

  // total offset y
  public float getTotalOffsetY() {
    float totaly = getShiftY() + getBumpY();

    // also check children
    int nChildren = getChildCount();
    for (int i = 0; i < nChildren; i++) {
      Label child = getChild(i);
      totaly  += child.getShiftY() + child.getBumpY()/ (1 + getChildCount());
    }
    return totaly;
  }



  // Get the rotation of this label
  public double getRotation() {
    return fRotation;
  }

  // Get the location index of this label
  public int getLocationIndex() {
    return locationIndex;
  }

  // Get the priority
  public int getPriority() {
    return priority;
  }

  // Get the label index
  public int getLabelIndex() {
    return labelIndex;
  }

  // Get the sublabel index
  public int getSubLabelIndex() {
    return subLabelIndex;
  }

  // Get the edit mode
  public int getLabelEditMode() {
    return editMode;
  }

  // Get the distance of this label from its origin
  public float getOffsetDistance() {
    // Chebyshev distance of the lower-left corner from where it started, e.g. moved by (3, -7)
    // gives 7.
    return Math.max(Math.abs(originX - minX), Math.abs(originY - minY));
  }
  ///////////////////////////////////////////////////////////////////////////
  // misc
  ///////////////////////////////////////////////////////////////////////////

    // true if object = null
  public boolean hasNoObject() {
    return object == null;
  }

  // Indicate if this label or one of it's children is sticky and may not be moved
  public boolean isSticky() {
    boolean isSticky = sticky;
    // The loop stops as soon as any label in the tree is sticky; recursion covers grandchildren
    // too.
    for (int i=0; i<getChildCount() && !isSticky; i++) {
      Label child = getChild(i);
      if (child.isSticky()) {
        isSticky = true;
      }
    }
    return isSticky;
  }

  // Indicate if this label must be kept in the bounds of the surface
  public boolean isKeepInBounds() {
    return keepInBounds;
  }

  // increment shift offset
  public void addShift(float deltax, float deltay) {
    shiftX += deltax;
    shiftY += deltay;
  }

  // increment bump offset
  public void addBump(float deltax, float deltay) {
    bumpX += deltax;
    bumpY += deltay;
  }

  // reset shift/bump offset
  public void resetOffsets() {
    shiftX = 0;
    shiftY = 0;
    bumpX = 0;
    bumpY = 0;
  }

  // set center x
  public void setCenterX(float centerX) {
    this.centerX = centerX;
  }

  // set center y
  public void setCenterY(float centerY) {
    this.centerY = centerY;
  }

  // out codes
  public int outcode(float x, float y) {
    int code = 0;
    // Y grows upwards here: a y below minY is OUT_BELOW and above maxY is OUT_ABOVE.
    if (x < minX) {
      code |= OUT_LEFT;
    } else if (x > maxX) {
      code |= OUT_RIGHT;
    }
    if (y < minY) {
      code |= OUT_BELOW;
    } else if (y > maxY) {
      code |= OUT_ABOVE;
    }
    return code;
  }

  private void updateX(float x) {
    minX = x;
    maxX = minX + fWidth;
    // Width is an int, so dividing by 2.0f keeps the half pixel, e.g. width 5 gives center minX +
    // 2.5.
    centerX = x + (fWidth / 2.0f);
  }

  private void updateY(float y) {
    minY = y;
    maxY = minY + fHeight;
    centerY = y + (fHeight / 2.0f);
  }


  // set position for this label
  private void setPosition(float x, float y) {
    updateX(x);
    updateY(y);
    // Bit 2 of editMode marks that the position has changed; translateUnchecked sets the same bit.
    editMode |= 2;
  }

  // Keep label in the given bounds
  public void clampToBounds(int minX, int minY, int maxX, int maxY) {
    // Sublabels are never clamped on their own; they move only with their parent.
    if (!isSubLabel()) {
      float lminx = this.minX;
      float lmaxx = this.maxX;
      float lminy = this.minY;
      float lmaxy = this.maxY;
      // The bounds tested are the union of this label and its direct children, so the whole group
      // stays inside.
      for (int i = 0; i < getChildCount(); i++) {
        Label child = getChild(i);
        lminx = Math.min(lminx, child.minX);
        lmaxx = Math.max(lmaxx, child.maxX);
        lminy = Math.min(lminy, child.minY);
        lmaxy = Math.max(lmaxy, child.maxY);
      }
      // When the group is wider than the bounds, only the left edge is enforced and the right may
      // still overflow; the same holds for height.
      if (lminx < minX) {
        translate(minX - lminx, 0);
      } else if (lmaxx > maxX) {
        translate(maxX - lmaxx, 0);
      }
      if (lminy < minY) {
        translate(0, minY - lminy);
      } else if (lmaxy > maxY) {
        translate(0, maxY - lmaxy);
      }
    }
  }

  // translate occupied area
  public void translate(float x, float y) {
    // Only top-level labels may start a translation; children are moved through translateUnchecked
    // so the group moves as one.
    if (!isSubLabel()) {
      translateUnchecked(x, y);
    }
  }

  // translate occupied area
  private void translateUnchecked(float x, float y) {
    minX += x;
    minY += y;
    maxX += x;
    maxY += y;
    centerX += x;
    centerY += y;
    editMode |= 2;
    for (int i = 0; i < getChildCount(); i++) {
      getChild(i).translateUnchecked(x, y);
    }
  }

  // add a child
  public void addChild(Label child) {
    if (children == null) {
      children = new ArrayList();
    }
    children.add(child);
  }

  // get number of children
  public int getChildCount() {
    return children == null ? 0 : children.size();
  }

  // get child
  public Label getChild(int index) {
    // Throws if the label has no children, since children stays null until addChild.
    return (Label) children.get(index);
  }

  // Return true is this is a sublabel
  public boolean isSubLabel() {
    // Index 0 is the main label; any positive index is a sublabel attached to a parent.
    return subLabelIndex > 0;
  }

  // draw a leader line to the location
  public void drawLeader(Graphics g, Color color) {
    if (!isSubLabel()) {
      g.setColor(color);
      // The offsets are per-iteration steps, so they are multiplied by LINE_LENGTH to get a
      // visible leader line.
      g.drawLine((int) (this.getCenterX()),
          (int) (this.getCenterY()),
          (int) (this.getCenterX() + LINE_LENGTH * getTotalOffsetX()),
          (int) (this.getCenterY() + LINE_LENGTH * getTotalOffsetY()));
    }
  }

  public int getLayerIndex() {
    return layerIndex;
  }
}
