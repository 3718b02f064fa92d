// Stand-in for the host toolkit's painter geometry factory.
package com.luciad.view.lightspeed.j.e;

import com.luciad.shape.b.aj;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

public final class k {

  private k() {
  }

  public static e a(FloatBuffer aVertices, int aVertexCount, aj aOrigin, int aVertexFormat, IntBuffer aIndices,
                    int aIndexCount, j aPrimitive) {
    return new e(aVertices, aVertexCount, aOrigin, aVertexFormat, aIndices, aIndexCount, aPrimitive);
  }
}
