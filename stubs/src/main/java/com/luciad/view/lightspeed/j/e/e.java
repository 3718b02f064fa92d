// Stand-in for the host toolkit's painter geometry: keeps the vertex and index buffers it is made of.
package com.luciad.view.lightspeed.j.e;

import com.luciad.shape.b.aj;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

public class e {

  private final FloatBuffer vertices;
  private final int vertexCount;
  private final aj origin;
  private final int vertexFormat;
  private final IntBuffer indices;
  private final int indexCount;
  private final j primitive;

  e(FloatBuffer aVertices, int aVertexCount, aj aOrigin, int aVertexFormat, IntBuffer aIndices, int aIndexCount,
    j aPrimitive) {
    vertices = aVertices;
    vertexCount = aVertexCount;
    origin = aOrigin;
    vertexFormat = aVertexFormat;
    indices = aIndices;
    indexCount = aIndexCount;
    primitive = aPrimitive;
  }

  public FloatBuffer getVertices() {
    return vertices;
  }

  public int getVertexCount() {
    return vertexCount;
  }

  public int getIndexCount() {
    return indexCount;
  }
}
