/*
 * Holds one rectangular label for a placement process: its size, rotation, anchor and a position
 * from which setPosition derives the minimum corner, maximum corner and center. Callers add
 * attraction and repulsion to separate running totals and add to a delay, then read these and
 * clear them with clearOffsets or resetOffsets. Labels can be linked into a parent-child tree, but
 * translate moves only a root, and translateSubtree carries every descendant by the same amount.
 * The rotated bounding rectangle is built lazily and marked invalid whenever the geometry moves.
 */
package com.luciad.internal.labeling;

import com.luciad.internal.view.geometry.RectangleUtil;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

public class Label {
  /**
   * Distinct single-bit values, so a horizontal and a vertical flag can share one int; e.g.
   * ALIGN_RIGHT | ALIGN_TOP is 0x06.
   */
  public static final int ALIGN_LEFT = 0x01;
  public static final int ALIGN_RIGHT = 0x02;
  public static final int ALIGN_TOP = 0x04;
  public static final int ALIGN_BOTTOM = 0x08;
  /**
   * Counter shared by all labels. Each constructor call takes the current value, so ids run 0, 1,
   * 2 in creation order, and initialize never changes an id.
   */
  private static int nextId = 0;
  private final int id;
  private float x;
  private float y;
  private int fWidth;
  private int fHeight;
  private float anchorX;
  private float anchorY;
  private float anchorAngle;
  private double fRotation;
  /**
   * NaN marks the cosine and sine of fRotation as not yet computed; getCos and getSin fill them on
   * first use.
   */
  private double cosCache = Double.NaN;
  private double sinCache = Double.NaN;
  /**
   * One rectangle reused by getRotatedBounds. boundsValid says whether its contents still match
   * minX, minY, the size and the rotation.
   */
  private Rectangle2D.Float bounds = null;
  private boolean boundsValid = false;
  /**
   * centerX through maxY are derived by setPosition from the minimum corner, size and rotation,
   * and translateSubtree shifts them all together.
   */
  private float centerX;
  private float centerY;
  private float minX;
  private float minY;
  /**
   * Set only by initialize and never moved by translation, so they keep the starting corner while
   * minX and minY move.
   */
  private float originalMinX;
  private float originalMinY;
  private float maxX;
  private float maxY;
  private float margin = 0;
  private float delay;
  /**
   * offsetDx/offsetDy sum the calls to addAttraction and pendingDx/pendingDy sum the calls to
   * addRepulsion; both totals grow until clearOffsets.
   */
  private float offsetDx;
  private float offsetDy;
  private float pendingDx;
  private float pendingDy;
  private boolean sticky;
  private boolean visible;
  private boolean marked = false;
  private Label parent;
  private ArrayList<Label> children;

  public Label() {
    this.id = nextId++;
    // A new label has zero size and no rotation, sits at the origin, is sticky and visible, and
    // has no children.
    initialize(0, 0, 0, 0, 0, 0, 0.0, 0f, 0f, 0f, 0f, true, true);
  }

  public void setGeometry(int x, int y, int width, int height, double fRotation) {
    // The given x and y serve as position, original minimum and anchor alike. Margin and anchor
    // angle are zero, and the label is sticky and visible.
    initialize(x, y, x, y, width, height, fRotation, 0f, x, y, 0f, true, true);
  }

  /**
   * Resets geometry, anchor, flags and delay, and drops the children list. The parent link, the
   * force totals and the marked flag are left unchanged.
   */
  public void initialize(int x, int y, float originalMinX, float originalMinY, int width, int height, double fRotation, float margin, float anchorX, float anchorY, float anchorAngle, boolean sticky, boolean visible) {
    this.x = x;
    this.y = y;
    this.fWidth = width;
    this.fHeight = height;
    this.anchorX = anchorX;
    this.anchorY = anchorY;
    this.anchorAngle = anchorAngle;
    this.fRotation = fRotation;
    // the cached sine and cosine belong to the previous rotation
    this.cosCache = Double.NaN;
    this.sinCache = Double.NaN;
    this.sticky = sticky;
    this.visible = visible;
    this.margin = margin;
    // Must run after size, rotation and the NaN caches are set, because setPosition reads fWidth,
    // fHeight and the sine and cosine of fRotation.
    this.setPosition(originalMinX, originalMinY);
    this.originalMinX = originalMinX;
    this.originalMinY = originalMinY;
    this.delay = 0;
    this.children = null;
  }

  public int getID() {
    return id;
  }

  /**
   * True if this label or any descendant is sticky. The recursion visits every child, so a
   * non-sticky parent with one sticky grandchild reports true.
   */
  public boolean isSticky() {
    boolean anySticky = sticky;
    if (getChildren() != null) {
      for (Label child : getChildren()) {
        if (child.isSticky()) {
          anySticky = true;
        }
      }
    }
    return anySticky;
  }

  public boolean isVisible() {
    return visible;
  }

  /**
   * A root returns its stored x. A child returns its parent's preferred x plus its own current
   * offset from the parent's minX; e.g. parent preferred 100, parent minX 40 and child minX 55
   * give 115.
   */
  public float getPreferredMinX() {
    return getParent() == null ? x : parent.getPreferredMinX() + (minX - getParent().minX);
  }

  public float getPreferredMinY() {
    return getParent() == null ? y : parent.getPreferredMinY() + (minY - getParent().minY);
  }

  public int getWidth() {
    return fWidth;
  }

  public int getHeight() {
    return fHeight;
  }

  public double getRotation() {
    return fRotation;
  }

  /**
   * Returns the derived center, not the x passed to initialize.
   */
  public float getX() {
    return centerX;
  }

  public float getY() {
    return centerY;
  }

  public float getMinX() {
    return minX;
  }

  public float getMinY() {
    return minY;
  }

  public float getOriginalMinX() {
    return originalMinX;
  }

  public float getOriginalMinY() {
    return originalMinY;
  }

  public float getMaxX() {
    return maxX;
  }

  public float getMaxY() {
    return maxY;
  }

  public float getAnchorX() {
    return anchorX;
  }

  public float getAnchorY() {
    return anchorY;
  }

  public float getAnchorAngle() {
    return anchorAngle;
  }

  public float getMargin() {
    return margin;
  }

  public float getOffsetForceX() {
    return offsetDx;
  }

  public float getOffsetForceY() {
    return offsetDy;
  }

  /**
   * Repulsion total from addRepulsion, kept apart from the attraction total.
   */
  public float getForceX() {
    return pendingDx;
  }

  public float getForceY() {
    return pendingDy;
  }

  public void addAttraction(float ax, float ay) {
    offsetDx += ax;
    offsetDy += ay;
  }

  /**
   * Only a root moves. translateSubtree carries all descendants along.
   */
  public void translate(float ax, float ay) {
    if (getParent() == null) {
      translateSubtree(ax, ay);
    }
  }

  public void addDelay(float delay) {
    this.delay += delay;
  }

  public float getDelay() {
    return delay;
  }

  public Label getParent() {
    return parent;
  }

  public List<Label> getChildren() {
    return children;
  }

  /**
   * True when one label is the other's parent, or both have the same non-null parent; two roots
   * give false because of the null check.
   */
  public static boolean areRelated(Label a, Label b) {
    return a.getParent() == b || b.getParent() == a || (a.getParent() != null && (a.getParent() == b.getParent()));
  }

  void addRepulsion(float ax, float ay) {
    pendingDx += ax;
    pendingDy += ay;
  }

  /**
   * Zeroes both force totals but keeps the delay, unlike resetOffsets.
   */
  void clearOffsets() {
    offsetDx = 0;
    offsetDy = 0;
    pendingDx = 0;
    pendingDy = 0;
  }

  public void resetOffsets() {
    delay = 0;
    clearOffsets();
  }

  /**
   * Moves only centerX. minX, maxX and the cached bounds keep their values.
   */
  void setX(float ax) {
    centerX = ax;
  }

  /**
   * The list is created on first use, so a leaf keeps children null. The child's parent is not set
   * here; callers do that with setParent. A child added twice appears twice and is translated
   * twice.
   */
  public void addChild(Label child) {
    if (children == null) {
      children = new ArrayList<Label>();
    }
    children.add(child);
  }

  public void setParent(Label parent) {
    this.parent = parent;
  }

  public boolean isMarked() {
    return marked;
  }

  public void setMarked(boolean marked) {
    this.marked = marked;
  }

  /**
   * Computed once per rotation; initialize sets the cache back to NaN.
   */
  double getSin() {
    if (Double.isNaN(sinCache)) {
      sinCache = Math.sin(fRotation);
    }
    return sinCache;
  }

  double getCos() {
    if (Double.isNaN(cosCache)) {
      cosCache = Math.cos(fRotation);
    }
    return cosCache;
  }

  /**
   * Rebuilds only when invalid: it sets the unrotated rectangle at minX, minY with the label size,
   * then rotates it in place if fRotation is nonzero. The same object is returned on every call,
   * so a reference kept by a caller changes on the next rebuild.
   */
  Rectangle2D.Float getRotatedBounds() {
    if (bounds == null || !boundsValid) {
      if (bounds == null) {
        bounds = new Rectangle2D.Float();
      }
      bounds.setRect(minX, minY, fWidth, fHeight);
      if (fRotation != 0.0) {
        RectangleUtil.rotate(bounds, getSin(), getCos(), bounds);
      }
      boundsValid = true;
    }
    return bounds;
  }

  /**
   * Shifts min, max and center and invalidates the cached bounds, then recurses. A root with two
   * children and one grandchild therefore moves four labels by the same amount. The original
   * minima and the anchor stay where they were.
   */
  private void translateSubtree(float ax, float ay) {
    minX += ax;
    minY += ay;
    maxX += ax;
    maxY += ay;
    centerX += ax;
    centerY += ay;
    boundsValid = false;
    if (getChildren() != null) {
      for (Label child : getChildren()) {
        child.translateSubtree(ax, ay);
      }
    }
  }

  /**
   * With a rotation, the extent uses cos*w - sin*h and sin*w + cos*h. For example, w 10 and h 4
   * stay 10 and 4 at rotation 0, and become about -4 and 10 at pi/2. The center is the minimum
   * plus half of each.
   */
  private void setPosition(float ax, float ay) {
    minX = ax;
    minY = ay;
    float neww = fWidth;
    float newh = fHeight;
    if (fRotation != 0.0) {
      neww = (float) (getCos() * fWidth - getSin() * fHeight);
      newh = (float) (getSin() * fWidth + getCos() * fHeight);
    }
    this.maxX = minX + neww;
    this.maxY = minY + newh;
    this.centerX = minX + (float) (neww * 0.5);
    this.centerY = minY + (float) (newh * 0.5);
    boundsValid = false;
  }

}
