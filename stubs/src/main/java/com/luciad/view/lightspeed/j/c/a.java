// Stand-in for the host toolkit's cached GL resource base: a named resource that can be destroyed.
package com.luciad.view.lightspeed.j.c;

import com.luciad.view.graphics.gl.GLDrawable;

public abstract class a {

  private final String sourceString;

  protected a(String aSourceString) {
    sourceString = aSourceString;
  }

  public void destroy(GLDrawable aGLDrawable) {
  }
}
