// Stand-in for the vector math library's 2D float vector: the javax.vecmath one, with the (x, y) constructor.
package org.hiranabe.vecmath;

public class Vector2f extends javax.vecmath.Vector2f {

  public Vector2f(float aX, float aY) {
    super(aX, aY);
  }
}
