// Stand-in for the host toolkit's shader program: keeps its shader texts, its bound state and every
// uniform value it is given, per name in the order set.
package com.luciad.view.lightspeed.gl.resource.shader;

import com.luciad.view.graphics.gl.GL;
import com.luciad.view.graphics.gl.GLDrawable;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ShaderProgram {

  private final List<String> shaders = new ArrayList<>();
  private final Map<String, List<Object>> uniforms = new HashMap<>();
  private boolean bound;

  public void addShader(String aShaderText) {
    shaders.add(aShaderText);
  }

  public List<String> getShaders() {
    return shaders;
  }

  /**
   * Link compiles nothing in this stub, unlike a GL program link, so shader errors never show.
   */
  public void link(GL aGL) {
  }

  public void bind(GLDrawable aGLDrawable) {
    bound = true;
  }

  public void unbind(GLDrawable aGLDrawable) {
    bound = false;
  }

  public boolean isBound() {
    return bound;
  }

  public Set<String> getUniformNames() {
    return uniforms.keySet();
  }

  /**
   * Returns the values set for the named uniform, in the order they were set.
   */
  public List<Object> getUniformValues(String aName) {
    return uniforms.getOrDefault(aName, new ArrayList<>());
  }

  /**
   * Returns the last value set for the named uniform, or null.
   */
  public Object getUniform(String aName) {
    List<Object> values = getUniformValues(aName);
    return values.isEmpty() ? null : values.get(values.size() - 1);
  }

  private void record(String aName, Object aValue) {
    uniforms.computeIfAbsent(aName, name -> new ArrayList<>()).add(aValue);
  }

  public void setUniform1f(GL aGL, String aName, double aValue) {
    record(aName, (float) aValue);
  }

  public void setUniform2f(GL aGL, String aName, float aX, float aY) {
    record(aName, new float[]{aX, aY});
  }

  public void setUniform4f(GL aGL, String aName, float aX, float aY, float aZ, float aW) {
    record(aName, new float[]{aX, aY, aZ, aW});
  }

  public void setUniform1i(GL aGL, String aName, int aValue) {
    record(aName, aValue);
  }

  public void setUniform1d(GL aGL, String aName, double aValue) {
    record(aName, aValue);
  }

  public void setUniformMatrix(GL aGL, String aName, int aSize, boolean aTranspose, FloatBuffer aValues) {
    float[] matrix = new float[aValues.remaining()];
    aValues.duplicate().get(matrix);
    record(aName, matrix);
  }
}
