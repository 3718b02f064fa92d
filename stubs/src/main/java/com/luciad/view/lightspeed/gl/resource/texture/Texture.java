// Stand-in for the host toolkit's texture: takes a texture id and runs initialize on the first bind,
// binds and unbinds it as a 2D texture.
package com.luciad.view.lightspeed.gl.resource.texture;

import com.luciad.view.graphics.gl.GLDrawable;

public class Texture {

  private static final int GL_TEXTURE_2D = 3553;

  private int id = -1;

  public Texture(int aWidth, int aHeight) {
  }

  public int getId() {
    return id;
  }

  protected void initialize(GLDrawable aGLDrawable) {
    int[] ids = new int[1];
    aGLDrawable.getGL().glGenTextures(1, ids);
    id = ids[0];
  }

  public void bind(GLDrawable aGLDrawable) {
    if (id < 0) {
      id = 0;
      initialize(aGLDrawable);
    }
    aGLDrawable.getGL().glBindTexture(GL_TEXTURE_2D, id);
  }

  public void unbind(GLDrawable aGLDrawable) {
    aGLDrawable.getGL().glBindTexture(GL_TEXTURE_2D, 0);
  }
}
