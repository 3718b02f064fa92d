// Stand-in for the host toolkit's buffer factory: real direct NIO buffers of the size asked.
package com.luciad.view.c.a;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

public class K {

  public FloatBuffer createFloatBuffer(int aSize) {
    return ByteBuffer.allocateDirect(aSize * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
  }

  public FloatBuffer createFloatBuffer(float[] aValues) {
    FloatBuffer buffer = createFloatBuffer(aValues.length);
    buffer.put(aValues).rewind();
    return buffer;
  }

  public IntBuffer createIntBuffer(int aSize) {
    return ByteBuffer.allocateDirect(aSize * 4).order(ByteOrder.nativeOrder()).asIntBuffer();
  }
}
