/*
 * Resamples radar sweeps into three textures of width getRange() and height getCount(): a float
 * amplitude texture, a float timestamp texture and a one-byte mask, all attached to one
 * framebuffer. resample draws each sweep with an update shader as instanced quads, one instance
 * per sample, fed from a shared vertex buffer. The framebuffer, textures and vertex buffer are
 * created on the first drawn sweep and deleted by destroy. The first sweep's timestamp becomes the
 * time origin, and times reach the shaders as the difference scaled by 1e-3. renderDebug then
 * shows the three textures on a full-screen quad.
 */
package com.luciad.radar.style;

import com.luciad.internal.math.AngleUtil;
import com.luciad.internal.rendering.radarvideo.RadarVideoBuffer;
import com.luciad.internal.rendering.radarvideo.RadarVideoSweep;
import com.luciad.internal.util.NamedKey;
import com.luciad.view.graphics.gl.GL;
import com.luciad.view.graphics.gl.GLDrawable;
import com.luciad.view.graphics.gl.GLResources;
import com.luciad.view.lightspeed.PaintContext;
import com.luciad.view.lightspeed.gl.resource.shader.ShaderLoader;
import com.luciad.view.lightspeed.gl.resource.shader.ShaderProgram;
import com.luciad.view.lightspeed.services.cache.ResourceCache;

import java.io.IOException;
import java.nio.IntBuffer;
import java.util.List;

class RadarResampledTexture extends RadarBaseState {

  /**
   * Each key is paired with this instance, so every instance gets its own compiled program in the
   * view's resource cache.
   */
  private static final NamedKey UPDATE_KEY = new NamedKey("RadarMatrixUpdate");
  private static final NamedKey DEBUG_KEY = new NamedKey("RadarMatrixDebug");

  /**
   * Caps the samples per sweep; it sizes both the staging IntBuffer and the GL vertex buffer,
   * which holds this many 4-byte ints.
   */
  private static final int MAX_RADIAL_CELLS = 65536;

  private static final int GL_TEXTURE_2D = 3553;
  private static final int GL_FRAMEBUFFER = 36160;
  private static final int GL_COLOR_ATTACHMENT0 = 36064;
  private static final int GL_COLOR_ATTACHMENT1 = 36065;
  private static final int GL_COLOR_ATTACHMENT2 = 36066;
  private static final int GL_R32F = 33326;
  private static final int GL_R8 = 33321;
  private static final int GL_RED = 6403;
  private static final int GL_FLOAT = 5126;
  private static final int GL_UNSIGNED_BYTE = 5121;
  private static final int GL_UNSIGNED_INT = 5125;
  private static final int GL_TEXTURE_MIN_FILTER = 10241;
  private static final int GL_TEXTURE_MAG_FILTER = 10240;
  private static final int GL_NEAREST = 9728;
  private static final int GL_ARRAY_BUFFER = 34962;
  private static final int GL_DYNAMIC_DRAW = 35048;
  private static final int GL_BLEND = 3042;
  private static final int GL_SRC_ALPHA = 770;
  private static final int GL_ONE_MINUS_SRC_ALPHA = 771;
  private static final int GL_QUADS = 7;
  private static final int GL_TEXTURE0 = 33984;
  private static final int GL_TEXTURE1 = 33985;
  private static final int GL_TEXTURE2 = 33986;

  /**
   * Gives the texture width (getRange), the height (getCount) and the value passed as
   * uMaxDistance.
   */
  private final RadarSettings grid;
  /**
   * Reused for every sweep; drawRadial limits it to the sweep's sample count before filling it.
   */
  private final IntBuffer sampleBuffer;
  /**
   * Null until the first non-empty resample call, which pins it and keeps it for the object's
   * lifetime.
   */
  private Long startTime = null;
  /**
   * Timestamp of the last drawn sweep, which renderDebug reads to compute its time uniform.
   */
  private long currentTime = 0;

  /**
   * A value of -1 means the GL object does not exist yet; drawRadial and createTargets test for
   * this before creating it.
   */
  private int vertexBuffer = -1;
  private int framebuffer = -1;
  private int amplitudeTexture = -1;
  private int timeStampTexture = -1;
  private int maskTexture = -1;

  public RadarResampledTexture(RadarSettings grid) {
    super("Resampling radar cell matrix");
    this.grid = grid;
    this.sampleBuffer = GLResources.getInstance().getBufferFactory().createIntBuffer(MAX_RADIAL_CELLS);
  }

  @Override
  public void destroy(GLDrawable renderContext) {
    GL gl = renderContext.getGL();
    gl.glDeleteTextures(3, new int[]{amplitudeTexture, timeStampTexture, maskTexture});
    gl.glDeleteFramebuffers(1, new int[]{framebuffer});
    gl.glDeleteBuffers(1, new int[]{vertexBuffer});
    // Resetting to -1 lets a later resample recreate everything on a fresh context.
    amplitudeTexture = timeStampTexture = maskTexture = framebuffer = vertexBuffer = -1;
    super.destroy(renderContext);
  }

  public long getBytes() {
    // Each texel costs 9 bytes: 4 for each of the two R32F textures and 1 for the R8 mask, so a
    // 1000 × 360 grid is 3,240,000 bytes.
    return getWidth() * getHeight() * 9L;
  }

  public int getWidth() {
    return grid.getRange();
  }

  public int getHeight() {
    return grid.getCount();
  }

  public int getAmplitudeTexture() {
    return amplitudeTexture;
  }

  public int getTimeStampTexture() {
    return timeStampTexture;
  }

  public int getMaskTexture() {
    return maskTexture;
  }

  /**
   * Returns the cached program or, on a cache miss, loads, links and caches it; returns null when
   * a shader source cannot be read.
   */
  private ShaderProgram getUpdateProgram(GLDrawable renderContext, PaintContext paintContext) {
    ResourceCache cache = paintContext.getView().getServices().getResourceCache();
    Object[] cacheKey = {this, UPDATE_KEY};
    ShaderProgram program = (ShaderProgram) cache.get(cacheKey);
    if (program == null) {
      GL gl = renderContext.getGL();
      try {
        program = new ShaderProgram();
        String packagePath = "com/luciad/realtime/lightspeed/radarvideo/";
        program.addShader(ShaderLoader.loadVertexShader(gl, packagePath + "radar2update.vp"));
        program.addShader(ShaderLoader.loadFragmentShader(gl, packagePath + "radar2update.fp"));
        program.link(gl);
        cache.put(cacheKey, program);
      } catch (IOException e) {
        return null;
      }
    }
    return program;
  }

  void resample(GLDrawable renderContext, List<RadarVideoSweep> cells, BlipStyle blipStyle, PaintContext paintContext) {
    // An empty list draws nothing and leaves startTime unset.
    if (cells.isEmpty()) {
      return;
    }
    if (startTime == null) {
      startTime = cells.get(0).getTimeStamp();
    }

    GL gl = renderContext.getGL();

    // Saves all server and client GL state so the framebuffer, viewport, blend and attribute
    // changes made per sweep do not leak to the caller, also when a sweep throws.
    gl.glPushAttrib(-1);
    gl.glPushClientAttrib(-1);
    try {
      // Sweeps are drawn in list order, and with alpha blending on, a later sweep is blended over
      // an earlier one at the same texels.
      cells.forEach(cell -> drawRadial(renderContext, cell, blipStyle, paintContext));
    } finally {
      // Restores drawing to the default framebuffer even when a sweep threw, then pops the saved
      // state in the reverse order of the pushes.
      gl.glBindFramebuffer(GL_FRAMEBUFFER, 0);
      gl.glPopClientAttrib();
      gl.glPopAttrib();
    }
  }

  /**
   * Only the first call does any work; the texture sizes are read from the grid once, and the
   * textures start with no uploaded data.
   */
  private void createTargets(GLDrawable renderContext) {
    if (framebuffer < 0) {
      GL gl = renderContext.getGL();
      // One array serves first for the framebuffer id and then for the three texture ids.
      int[] temp = new int[3];

      gl.glGenFramebuffers(1, temp);
      framebuffer = temp[0];
      gl.glBindFramebuffer(GL_FRAMEBUFFER, framebuffer);

      gl.glGenTextures(3, temp);
      amplitudeTexture = temp[0];
      timeStampTexture = temp[1];
      maskTexture = temp[2];

      final int w = getWidth();
      final int h = getHeight();

      gl.glBindTexture(GL_TEXTURE_2D, amplitudeTexture);
      gl.glTexImage2D(GL_TEXTURE_2D, 0, GL_R32F, w, h, 0, GL_RED, GL_FLOAT, null);
      gl.glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_NEAREST);
      gl.glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_NEAREST);
      // Attachments 0, 1 and 2 hold amplitude, timestamp and mask; drawRadial enables the same
      // three draw buffers in the same order.
      gl.glFramebufferTexture2D(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, GL_TEXTURE_2D, amplitudeTexture, 0);

      gl.glBindTexture(GL_TEXTURE_2D, timeStampTexture);
      gl.glTexImage2D(GL_TEXTURE_2D, 0, GL_R32F, w, h, 0, GL_RED, GL_FLOAT, null);
      gl.glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_NEAREST);
      gl.glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_NEAREST);
      gl.glFramebufferTexture2D(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT1, GL_TEXTURE_2D, timeStampTexture, 0);

      gl.glBindTexture(GL_TEXTURE_2D, maskTexture);
      gl.glTexImage2D(GL_TEXTURE_2D, 0, GL_R8, w, h, 0, GL_RED, GL_UNSIGNED_BYTE, null);
      gl.glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_NEAREST);
      gl.glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_NEAREST);
      gl.glFramebufferTexture2D(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT2, GL_TEXTURE_2D, maskTexture, 0);

      gl.glBindFramebuffer(GL_FRAMEBUFFER, 0);
    }
  }

  /**
   * Draws one sweep into the three targets; resample wraps it in saved GL state.
   */
  private void drawRadial(GLDrawable renderContext, RadarVideoSweep cell, BlipStyle blipStyle, PaintContext paintContext) {
    int sampleCount = cell.getSampleCount();
    // Rejects sweeps larger than the staging buffer before anything is written or bound.
    if (sampleCount > MAX_RADIAL_CELLS) {
      throw new IllegalArgumentException(String.format("Radial resolution of %d cells exceeds limit of %d", sampleCount, MAX_RADIAL_CELLS));
    }
    // Rewinding and then limiting makes the put write positions 0 to sampleCount-1; a longer
    // values array overflows the limit and throws.
    IntBuffer samples = sampleBuffer.rewind();
    samples.limit(sampleCount);
    samples.put(cell.getSamples().getValues());
    samples.rewind();

    currentTime = cell.getTimeStamp();
    // A sweep 2500 units after the first gives 2.5.
    double timeDelta = (currentTime - startTime) * 1.0e-3;
    double angle0 = AngleUtil.normalize(cell.getStartAzimuth());
    double angle1 = AngleUtil.normalize(cell.getEndAzimuth());
    // Ordering the normalized angles makes aS ≤ aE, so a sweep given from 350 to 10 becomes aS 10,
    // aE 350.
    float aS = (float) Math.min(angle0, angle1);
    float aE = (float) Math.max(angle0, angle1);
    float cellSize = (float) cell.getResolution();
    // Equals 1 / 2^offset, so an offset of 3 gives 0.125.
    float dScale = 1f / (1L << cell.getSampleOffset());

    GL gl = renderContext.getGL();
    if (vertexBuffer < 0) {
      int[] temp = new int[1];
      gl.glGenBuffers(1, temp);
      vertexBuffer = temp[0];
      gl.glBindBuffer(GL_ARRAY_BUFFER, vertexBuffer);
      // Sized once for the maximum, so each sweep only replaces its first sampleCount * 4 bytes.
      gl.glBufferData(GL_ARRAY_BUFFER, MAX_RADIAL_CELLS * 4L, null, GL_DYNAMIC_DRAW);
    }

    createTargets(renderContext);
    gl.glBindFramebuffer(GL_FRAMEBUFFER, framebuffer);
    gl.glDrawBuffers(3, new int[]{GL_COLOR_ATTACHMENT0, GL_COLOR_ATTACHMENT1, GL_COLOR_ATTACHMENT2});
    // The viewport covers the whole texture, one fragment per texel.
    gl.glViewport(0, 0, getWidth(), getHeight());
    gl.glEnable(GL_BLEND);
    gl.glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);

    // Uniforms
    ShaderProgram program = getUpdateProgram(renderContext, paintContext);
    program.bind(renderContext);
    program.setUniform1f(gl, "uMinAzimuth", 0f);
    program.setUniform1f(gl, "uMaxAzimuth", 360f);
    program.setUniform1f(gl, "uCellSize", cellSize);
    // Record 4 with a cell size of 30 gives a start range of 120.
    program.setUniform1f(gl, "uStartRange", cell.getRecordNumber() * cellSize);
    program.setUniform1f(gl, "uMaxDistance", grid.getAngle());
    program.setUniform1f(gl, "uAmplitudeThreshold", blipStyle.getFadeTime());
    program.setUniform1f(gl, "uAmplitudeScale", dScale);
    program.setUniform1f(gl, "uTime", (float) timeDelta);

    // Instanced attribute array
    gl.glBindBuffer(GL_ARRAY_BUFFER, vertexBuffer);
    gl.glEnableVertexAttribArray(0);
    // Divisor 1 steps attribute 0 once per instance, so each 4-vertex quad instance receives one
    // sample value.
    gl.glVertexAttribDivisor(0, 1);
    gl.glVertexAttribPointer(0, 1, GL_UNSIGNED_INT, false, 0, 0L);
    gl.glBufferSubData(GL_ARRAY_BUFFER, 0L, sampleCount * 4L, samples);

    // A sweep crossing 0 degrees is drawn in two parts
    if (aS < 90 && aE > 270) {
      program.setUniform1f(gl, "uStartAzimuth", aE);
      program.setUniform1f(gl, "uEndAzimuth", 360f);
      gl.glDrawArraysInstanced(GL_QUADS, 0, 4, sampleCount);

      program.setUniform1f(gl, "uStartAzimuth", 0f);
      program.setUniform1f(gl, "uEndAzimuth", aS);
      gl.glDrawArraysInstanced(GL_QUADS, 0, 4, sampleCount);
    } else {
      program.setUniform1f(gl, "uStartAzimuth", aS);
      program.setUniform1f(gl, "uEndAzimuth", aE);
      gl.glDrawArraysInstanced(GL_QUADS, 0, 4, sampleCount);
    }

    // Cleanup
    gl.glDisableVertexAttribArray(0);
    gl.glBindBuffer(GL_ARRAY_BUFFER, 0);
    program.unbind(renderContext);
    gl.glBindFramebuffer(GL_FRAMEBUFFER, 0);
  }

  @Override
  protected boolean isInView(RadarVideoBuffer radarBuffer) {
    // Reports the state as always in view, whatever buffer is passed.
    return true;
  }

  /**
   * Follows the same cache-or-build pattern as getUpdateProgram, keyed by DEBUG_KEY.
   */
  private ShaderProgram getDebugProgram(GLDrawable renderContext, PaintContext paintContext) {
    ResourceCache cache = paintContext.getView().getServices().getResourceCache();
    Object[] cacheKey = {this, DEBUG_KEY};
    ShaderProgram program = (ShaderProgram) cache.get(cacheKey);
    if (program == null) {
      GL gl = renderContext.getGL();
      try {
        program = new ShaderProgram();
        String packagePath = "com/luciad/realtime/lightspeed/radarvideo/";
        program.addShader(ShaderLoader.loadVertexShader(gl, packagePath + "radar2debug.vp"));
        program.addShader(ShaderLoader.loadFragmentShader(gl, packagePath + "radar2debug.fp"));
        program.link(gl);
        cache.put(cacheKey, program);
      } catch (IOException e) {
        return null;
      }
    }
    return program;
  }

  /**
   * Fills the current viewport with a quad spanning -1 to 1 on both axes and samples the three
   * targets; the time uniform is 0 until a sweep has been drawn.
   */
  public void renderDebug(GLDrawable renderContext, PaintContext paintContext) {
    GL gl = renderContext.getGL();
    gl.glViewport(0, 0, renderContext.getSize().width, renderContext.getSize().height);
    ShaderProgram program = getDebugProgram(renderContext, paintContext);
    program.bind(renderContext);
    program.setUniform1i(gl, "amplitude", 0);
    program.setUniform1i(gl, "timeStamp", 1);
    program.setUniform1i(gl, "mask", 2);
    program.setUniform1d(gl, "currentTime", startTime != null ? (currentTime - startTime) * 1.0e-3 : 0.0);

    // Units are bound from 2 down to 0, which leaves unit 0 active; the sampler uniforms above use
    // the same unit numbers.
    gl.glActiveTexture(GL_TEXTURE2);
    gl.glEnable(GL_TEXTURE_2D);
    gl.glBindTexture(GL_TEXTURE_2D, maskTexture);

    gl.glActiveTexture(GL_TEXTURE1);
    gl.glEnable(GL_TEXTURE_2D);
    gl.glBindTexture(GL_TEXTURE_2D, timeStampTexture);

    gl.glActiveTexture(GL_TEXTURE0);
    gl.glEnable(GL_TEXTURE_2D);
    gl.glBindTexture(GL_TEXTURE_2D, amplitudeTexture);

    gl.glBegin(GL_QUADS);
    gl.glVertex2f(-1, -1);
    gl.glVertex2f(1, -1);
    gl.glVertex2f(1, 1);
    gl.glVertex2f(-1, 1);
    gl.glEnd();

    program.unbind(renderContext);
  }
}
