// Stand-in for the host toolkit's OpenGL interface: records every call with its arguments (buffers as
// copies of their remaining values), returns fresh ids from glGen*, 0 from glGetError and the set
// maximum texture size for GL_MAX_TEXTURE_SIZE.
package com.luciad.view.graphics.gl;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class GL {

  private static final int GL_MAX_TEXTURE_SIZE = 3379;

  private final int maxTextureSize;
  private final List<Object[]> calls = new ArrayList<>();
  private int nextId = 1;

  public GL(int aMaxTextureSize) {
    maxTextureSize = aMaxTextureSize;
  }

  /**
   * Returns the arguments of every recorded call of the named method, in call order.
   */
  public List<Object[]> calls(String aName) {
    return calls.stream().filter(call -> call[0].equals(aName))
                .map(call -> Arrays.copyOfRange(call, 1, call.length)).collect(Collectors.toList());
  }

  public List<Object[]> getCalls() {
    return calls;
  }

  private void record(String aName, Object... aArguments) {
    Object[] call = new Object[aArguments.length + 1];
    call[0] = aName;
    for (int i = 0; i < aArguments.length; i++) {
      call[i + 1] = copy(aArguments[i]);
    }
    calls.add(call);
  }

  private static Object copy(Object aArgument) {
    if (aArgument instanceof FloatBuffer) {
      FloatBuffer buffer = ((FloatBuffer) aArgument).duplicate();
      float[] values = new float[buffer.remaining()];
      buffer.get(values);
      return values;
    }
    if (aArgument instanceof IntBuffer) {
      IntBuffer buffer = ((IntBuffer) aArgument).duplicate();
      int[] values = new int[buffer.remaining()];
      buffer.get(values);
      return values;
    }
    if (aArgument instanceof int[]) {
      return ((int[]) aArgument).clone();
    }
    return aArgument;
  }

  /**
   * Ids come from one counter shared by textures, buffers and framebuffers, and the delete calls
   * never free them, whereas OpenGL keeps names per object kind and may hand out deleted names
   * again.
   */
  private void generate(String aName, int aCount, int[] aIds) {
    for (int i = 0; i < aCount; i++) {
      aIds[i] = nextId++;
    }
    record(aName, aCount, aIds);
  }

  public void glGenTextures(int aCount, int[] aIds) {
    generate("glGenTextures", aCount, aIds);
  }

  public void glGenBuffers(int aCount, int[] aIds) {
    generate("glGenBuffers", aCount, aIds);
  }

  public void glGenFramebuffers(int aCount, int[] aIds) {
    generate("glGenFramebuffers", aCount, aIds);
  }

  public void glDeleteTextures(int aCount, int[] aIds) {
    record("glDeleteTextures", aCount, aIds);
  }

  public void glDeleteBuffers(int aCount, int[] aIds) {
    record("glDeleteBuffers", aCount, aIds);
  }

  public void glDeleteFramebuffers(int aCount, int[] aIds) {
    record("glDeleteFramebuffers", aCount, aIds);
  }

  /**
   * Always reports no error, whereas OpenGL's glGetError returns the pending error flag.
   */
  public int glGetError() {
    record("glGetError");
    return 0;
  }

  public void glGetIntegerv(int aName, int[] aValues) {
    record("glGetIntegerv", aName);
    // Only GL_MAX_TEXTURE_SIZE gets a real value, the one given to the constructor; any other name
    // gets 0, where OpenGL would write the actual state.
    aValues[0] = aName == GL_MAX_TEXTURE_SIZE ? maxTextureSize : 0;
  }

  public void glActiveTexture(int aUnit) {
    record("glActiveTexture", aUnit);
  }

  public void glBindTexture(int aTarget, int aTexture) {
    record("glBindTexture", aTarget, aTexture);
  }

  public void glBindBuffer(int aTarget, int aBuffer) {
    record("glBindBuffer", aTarget, aBuffer);
  }

  public void glBindFramebuffer(int aTarget, int aFramebuffer) {
    record("glBindFramebuffer", aTarget, aFramebuffer);
  }

  /**
   * Nothing is uploaded: the call is only logged, with the pixel buffer's remaining values copied,
   * where OpenGL would define the texture image.
   */
  public void glTexImage2D(int aTarget, int aLevel, int aInternalFormat, int aWidth, int aHeight, int aBorder,
                           int aFormat, int aType, Buffer aPixels) {
    record("glTexImage2D", aTarget, aLevel, aInternalFormat, aWidth, aHeight, aBorder, aFormat, aType, aPixels);
  }

  public void glTexSubImage2D(int aTarget, int aLevel, int aXOffset, int aYOffset, int aWidth, int aHeight,
                              int aFormat, int aType, Buffer aPixels) {
    record("glTexSubImage2D", aTarget, aLevel, aXOffset, aYOffset, aWidth, aHeight, aFormat, aType, aPixels);
  }

  public void glTexParameteri(int aTarget, int aName, int aValue) {
    record("glTexParameteri", aTarget, aName, aValue);
  }

  public void glFramebufferTexture2D(int aTarget, int aAttachment, int aTextureTarget, int aTexture, int aLevel) {
    record("glFramebufferTexture2D", aTarget, aAttachment, aTextureTarget, aTexture, aLevel);
  }

  public void glBufferData(int aTarget, long aSize, Buffer aData, int aUsage) {
    record("glBufferData", aTarget, aSize, aData, aUsage);
  }

  public void glBufferSubData(int aTarget, long aOffset, long aSize, Buffer aData) {
    record("glBufferSubData", aTarget, aOffset, aSize, aData);
  }

  public void glDrawBuffers(int aCount, int[] aBuffers) {
    record("glDrawBuffers", aCount, aBuffers);
  }

  public void glViewport(int aX, int aY, int aWidth, int aHeight) {
    record("glViewport", aX, aY, aWidth, aHeight);
  }

  public void glEnable(int aCapability) {
    record("glEnable", aCapability);
  }

  public void glBlendFunc(int aSource, int aDestination) {
    record("glBlendFunc", aSource, aDestination);
  }

  public void glEnableVertexAttribArray(int aIndex) {
    record("glEnableVertexAttribArray", aIndex);
  }

  public void glDisableVertexAttribArray(int aIndex) {
    record("glDisableVertexAttribArray", aIndex);
  }

  public void glVertexAttribDivisor(int aIndex, int aDivisor) {
    record("glVertexAttribDivisor", aIndex, aDivisor);
  }

  public void glVertexAttribPointer(int aIndex, int aSize, int aType, boolean aNormalized, int aStride, long aOffset) {
    record("glVertexAttribPointer", aIndex, aSize, aType, aNormalized, aStride, aOffset);
  }

  /**
   * Draws nothing, unlike OpenGL; the call is only logged.
   */
  public void glDrawArraysInstanced(int aMode, int aFirst, int aCount, int aInstanceCount) {
    record("glDrawArraysInstanced", aMode, aFirst, aCount, aInstanceCount);
  }

  public void glPushAttrib(int aMask) {
    record("glPushAttrib", aMask);
  }

  public void glPopAttrib() {
    record("glPopAttrib");
  }

  public void glPushClientAttrib(int aMask) {
    record("glPushClientAttrib", aMask);
  }

  public void glPopClientAttrib() {
    record("glPopClientAttrib");
  }

  public void glBegin(int aMode) {
    record("glBegin", aMode);
  }

  public void glVertex2f(float aX, float aY) {
    record("glVertex2f", aX, aY);
  }

  public void glEnd() {
    record("glEnd");
  }
}
