// Stand-in for the host toolkit's OpenGL drawable: hands out its GL and its size.
package com.luciad.view.graphics.gl;

import java.awt.Dimension;

public class GLDrawable {

  private final GL gl;
  private final Dimension size;

  public GLDrawable(GL aGL, Dimension aSize) {
    gl = aGL;
    size = aSize;
  }

  public GL getGL() {
    return gl;
  }

  public Dimension getSize() {
    return size;
  }
}
