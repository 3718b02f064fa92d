// Stand-in for the host toolkit's OpenGL resource access: one instance with a buffer factory.
package com.luciad.view.graphics.gl;

import com.luciad.view.c.a.K;

public class GLResources {

  private static final GLResources INSTANCE = new GLResources();

  private final K bufferFactory = new K();

  public static GLResources getInstance() {
    return INSTANCE;
  }

  public K getBufferFactory() {
    return bufferFactory;
  }
}
