/*
 * Draws radar blips with a shader and supplies picking through BlipPickingLayerFactory. On each
 * paint call updateRepaintDelay runs before the base painting: under the model lock it sets the
 * repaint timer's delay from the longest blip afterglow, then paints each blip of the active paint
 * state. paintBlip resolves the style, fetches or creates a cached RadarFrameState and a cached
 * cell matrix, lets subclasses update both, binds the shader, sets uniforms and lets subclasses
 * draw the cells over the grid geometry from createGeometry.
 */
package com.luciad.radar.style;

import com.luciad.internal.rendering.radarvideo.RadarVideoAccessors;
import com.luciad.internal.rendering.radarvideo.RadarVideoBuffer;
import com.luciad.internal.view.O;
import com.luciad.radarvideo.RadarVideoObject;
import com.luciad.shape.b.aj;
import com.luciad.shape.shape2D.aO;
import com.luciad.util.OutOfBoundsException;
import com.luciad.view.c.a.K;
import com.luciad.view.graphics.gl.GL;
import com.luciad.view.graphics.gl.GLDrawable;
import com.luciad.view.graphics.gl.GLResources;
import com.luciad.view.lightspeed.A;
import com.luciad.view.lightspeed.B;
import com.luciad.view.lightspeed.D;
import com.luciad.view.lightspeed.E;
import com.luciad.view.lightspeed.G;
import com.luciad.view.lightspeed.PaintContext;
import com.luciad.view.lightspeed.gl.resource.shader.ShaderProgram;
import com.luciad.view.lightspeed.k_2;
import com.luciad.view.lightspeed.layer.S;
import com.luciad.view.lightspeed.services.cache.ResourceCache;

import java.awt.Color;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.Collections;
import java.util.List;

/**
 * Blip renderer base implementation.
 *
 * @param <CellMatrixType> All the additional data the renderer needs to keep around for updating and rendering a single cell matrix
 */
abstract class RadarPassBase<CellMatrixType extends RadarBaseState> extends com.luciad.view.lightspeed.g.e.a {

  /**
   * Fallback for getBlipStyle when styling yields no BlipStyle.
   */
  static final BlipStyle defaultStyle;

  static {
    OutOfBoundsException.register(new byte[]{-117, -9, 89, 109, -15, 101, 88, 18, -85, 69, -104, -17});
    defaultStyle = BlipStyle.builder().buildStyle();
  }

  private final BlipPickingLayerFactory pickFactory;
  /**
   * Set by paintBlip from the buffer's first record time and read by getElapsedTime.
   */
  private Long startTime = null;
  /**
   * Token of the buffer that set startTime; a different token resets startTime.
   */
  private Object source;

  /**
   * Created lazily on the first paint that passes the checks in updateRepaintDelay; uninstall
   * disposes it and clears the field.
   */
  private BlipRepaintTimer repaintTimer = null;

  public RadarPassBase() {
    // Binding computeRange here keeps the pick radius tied to the subclass's range.
    pickFactory = new BlipPickingLayerFactory(this::computeRange);
    p(com.luciad.view.lightspeed.layer.T.WJb, RadarPassBase.defaultStyle);
  }

  @Override
  public G a(GLDrawable gl, List<com.luciad.view.lightspeed.layer.d.d> list, B paintParameters,
             PaintContext context) {
    updateRepaintDelay(gl, list, paintParameters, context);
    // Blips are already drawn inside updateRepaintDelay before the base implementation runs.
    return super.a(gl, list, paintParameters, context);
  }

  public <T> boolean a(List<com.luciad.view.lightspeed.layer.d.d> input, com.luciad.view.lightspeed.h.a<T> picker, S state,
                       PaintContext context) {
    return pickFactory.a(input, picker, state, context);
  }

  final void uninstall(k_2 context) {
    // Uses the same gss() service that getBlipData uses as its frame-state cache.
    context.getServices().gss().gV(this);
    if (repaintTimer != null) {
      repaintTimer.dispose();
      repaintTimer = null;
    }
  }

  /**
   * Returns buffers as they are, converts RadarVideoObject instances through RadarVideoAccessors,
   * and gives null for anything else, which callers treat as not a blip.
   */
  static RadarVideoBuffer asBlipObject(Object object) {
    RadarVideoBuffer result = null;
    if (object instanceof RadarVideoBuffer) {
      result = (RadarVideoBuffer) object;
    } else if (object instanceof RadarVideoObject) {
      result = RadarVideoAccessors.createBuffer((RadarVideoObject) object);
    }
    return result;
  }

  private void updateRepaintDelay(GLDrawable gl, List<com.luciad.view.lightspeed.layer.d.d> list, B paintParameters,
                                  PaintContext context) {
    // For these paint parameter values neither the timer is set up nor any blip is painted.
    if (paintParameters.grC() == D.Wfn) {
      return;
    }
    if (paintParameters.grB() == E.Wfr) {
      return;
    }

    if (repaintTimer == null) {
      // The timer listens to the model and is started on the animation manager inside O.F; after
      // it removes itself, modelChanged starts it again.
      repaintTimer = new BlipRepaintTimer((com.luciad.view.lightspeed.layer.b) context.getLayer(), context.getModel());
      context.getModel().addModelListener(repaintTimer);
      O.F(() -> com.luciad.view.a.e.ghg().a(repaintTimer, repaintTimer));
    }

    // The lock covers both passes, so the blips read for the delay are the same ones that are
    // painted.
    try (com.luciad.util.lock.ModelLock lock = com.luciad.util.lock.ModelLocks.lock(context.getModel())) {
      long validity = 0;
      for (com.luciad.view.lightspeed.layer.d.d group : list) {
        // Ignore all other paint states than the active one when computing the timer delay.
        if (group.getPaintState() != paintParameters.getPaintState()) {
          continue;
        }

        for (Object object : group.getObjects()) {
          RadarVideoBuffer radarBuffer = asBlipObject(object);
          if (radarBuffer == null || radarBuffer.getBins() == null) {
            continue;
          }

          BlipStyle blipStyle = getBlipStyle(paintParameters, radarBuffer, context);
          // Size is in seconds, and the delay in milliseconds is the largest over all blips. For
          // example, size 2 RELATIVE with getRotationPeriod() of 3 gives 6 s, so 6000 ms.
          double age = blipStyle.getSize();
          if (blipStyle.getSizeMode() == SizeMode.RELATIVE) {
            age *= radarBuffer.getRotationPeriod();
          }
          validity = (long) Math.max(validity, age * 1e3);
        }
      }
      // With no blips in the active paint state the delay is zero, so the timer removes itself on
      // its next update.
      repaintTimer.setRepaintDelay(validity);

      for (com.luciad.view.lightspeed.layer.d.d group : list) {
        // Ignore all other paint states than the active one.
        if (group.getPaintState() != paintParameters.getPaintState()) {
          continue;
        }

        for (Object object : group.getObjects()) {
          RadarVideoBuffer radarBuffer = asBlipObject(object);
          if (radarBuffer == null || radarBuffer.getBins() == null) {
            continue;
          }
          paintBlip(gl, paintParameters, radarBuffer, context);
        }
      }
    }
  }

  private void paintBlip(GLDrawable gl, B paintParameters, RadarVideoBuffer radarBuffer,
                         PaintContext context) {
    // uTime counts from startTime in milliseconds, so getFirstRecordTime() must use the System.currentTimeMillis
    // clock. The start resets whenever the source token changes.
    if (startTime == null || source != radarBuffer.getToken()) {
      startTime = radarBuffer.getFirstRecordTime();
      source = radarBuffer.getToken();
    }
    GL gl1 = gl.getGL();

    BlipStyle blipStyle = getBlipStyle(paintParameters, radarBuffer, context);
    RadarFrameState blipData = getBlipData(radarBuffer, paintParameters, context);
    // The frame state is updated before the cell matrix, since updateCellMatrix receives it.
    updateBlipData(radarBuffer, blipData, blipStyle);

    CellMatrixType matrixContext = getCellMatrix(gl, radarBuffer, context);
    updateCellMatrix(gl, matrixContext, radarBuffer, blipData, blipStyle, context);

    ShaderProgram uniforms = createProgram(gl, context);
    // Uniforms are set only after the program is bound, and it is unbound only after the cells are
    // drawn.
    uniforms.bind(gl);
    setShaderUniforms(gl1, radarBuffer, blipStyle, uniforms, matrixContext);

    com.luciad.view.lightspeed.j.e.e geometry = blipData.getGeometry();
    com.luciad.view.lightspeed.j.e.f effects = context.getView().getServices().gsq();
    paintBlipCells(gl, effects, geometry, matrixContext, uniforms, context);
    uniforms.unbind(gl);
  }

  /**
   * Updates any rendering data for the given blip.
   */
  abstract void updateBlipData(RadarVideoBuffer radarBuffer, RadarFrameState frameState, BlipStyle blipStyle);

  abstract void paintBlipCells(GLDrawable gl, com.luciad.view.lightspeed.j.e.f effects,
                               com.luciad.view.lightspeed.j.e.e geometry, CellMatrixType matrixContext,
                               ShaderProgram uniforms, PaintContext context);

  private CellMatrixType getCellMatrix(GLDrawable gl, RadarVideoBuffer radarBuffer,
                                       PaintContext context) {
    ResourceCache cache = context.getView().getServices().getResourceCache();

    // The resource cache is keyed by the buffer itself; an entry whose isInView returns false is
    // replaced by a newly created one.
    RadarBaseState blipContext = (RadarBaseState) cache.get(radarBuffer);
    if (blipContext == null || !blipContext.isInView(radarBuffer)) {
      blipContext = createCellMatrix(gl, radarBuffer, context);
      cache.put(radarBuffer, blipContext);
    }
    return (CellMatrixType) blipContext;
  }

  abstract CellMatrixType createCellMatrix(GLDrawable gl, RadarVideoBuffer radarBuffer,
                                           PaintContext context);

  abstract void updateCellMatrix(GLDrawable gl, CellMatrixType matrixContext,
                                 RadarVideoBuffer radarBuffer, RadarFrameState blipData,
                                 BlipStyle blipStyle, PaintContext context);

  void setShaderUniforms(GL gl, RadarVideoBuffer radarBuffer, BlipStyle blipStyle,
                         ShaderProgram uniforms, CellMatrixType matrixContext) {
    // Map persistence onto the sample counts used by the shader.
    float uMaxSubPixelSamples, uMaxMSAASamples;
    // For example, HIGH gives 16 sub-pixel samples and 3 MSAA samples, while NONE gives 1 of each.
    switch (blipStyle.getPersistence()) {
      case LOW:
        uMaxSubPixelSamples = 4.0f;
        uMaxMSAASamples = 2.0f;
        break;
      case MEDIUM:
        uMaxSubPixelSamples = 8.0f;
        uMaxMSAASamples = 2.0f;
        break;
      case HIGH:
        uMaxSubPixelSamples = 16.0f;
        uMaxMSAASamples = 3.0f;
        break;
      case NONE:
        uMaxSubPixelSamples = 1.0f;
        uMaxMSAASamples = 1.0f;
        break;
      default:
        // Reached only if the persistence enum has a constant not handled here.
        throw new IncompatibleClassChangeError();
    }
    uniforms.setUniform1f(gl, "uMaxSubPixelSamples", uMaxSubPixelSamples);
    uniforms.setUniform1f(gl, "uMaxMSAASamples", uMaxMSAASamples);

    // Colors
    float[] colorComponents = new float[4];
    blipStyle.getBlipColor().getRGBComponents(colorComponents);
    uniforms.setUniform4f(gl, "uBlipColor", colorComponents[0], colorComponents[1], colorComponents[2], colorComponents[3]);

    Color afterglowColor = blipStyle.getTrailColor();
    // Without a trail color the afterglow uses the blip color.
    if (afterglowColor == null) {
      afterglowColor = blipStyle.getBlipColor();
    }
    afterglowColor.getRGBComponents(colorComponents);
    uniforms.setUniform4f(gl, "uAfterglowColor", colorComponents[0], colorComponents[1], colorComponents[2], colorComponents[3]);

    blipStyle.getBackgroundColor().getRGBComponents(colorComponents);
    uniforms.setUniform4f(gl, "uBackgroundColor", colorComponents[0], colorComponents[1], colorComponents[2], colorComponents[3]);

    // Blip options
    double uBlipAfterglow = blipStyle.getSize();
    if (blipStyle.getSizeMode() == SizeMode.RELATIVE) {
      uBlipAfterglow *= radarBuffer.getRotationPeriod();
    }
    // The same seconds value as in the delay computation; for example, size 0.5 RELATIVE with a
    // rotation period of 4 gives 2.
    uniforms.setUniform1f(gl, "uBlipAfterglow", (float) uBlipAfterglow);
    uniforms.setUniform1f(gl, "uPower", (float) blipStyle.getIntensity());
    uniforms.setUniform1f(gl, "uThreshold", (float) blipStyle.getFadeTime());

    // Range
    uniforms.setUniform1f(gl, "uRange", (float) computeRange(radarBuffer));

    // Time and orientation for shader animation
    uniforms.setUniform1f(gl, "uTime", getElapsedTime() * 0.001f);
    uniforms.setUniform1f(gl, "uCurrentAzimuth", (float) radarBuffer.getOrientation());
  }

  abstract double computeRange(RadarVideoBuffer radarBuffer);

  abstract ShaderProgram createProgram(GLDrawable gl, PaintContext context);

  long getElapsedTime() {
    // Relies on startTime set by paintBlip; uTime gets this value in seconds, so 1500 ms becomes
    // 1.5.
    return System.currentTimeMillis() - startTime;
  }

  /**
   * Returns the blip style to use for the given blip.
   */
  private BlipStyle getBlipStyle(B paintParameters, RadarVideoBuffer radarBuffer, PaintContext context) {
    com.luciad.view.lightspeed.k.c.r styleContext = a(paintParameters.getPaintState());
    List<Object> input = Collections.singletonList(radarBuffer);
    com.luciad.internal.view.e.s.v styleConverter = new com.luciad.internal.view.e.s.v(input);
    styleContext.style(input, styleConverter, context);

    // Ensure there's always a style to work with
    List<com.luciad.view.lightspeed.k.e> styles = styleConverter.fkp();
    // Starting from the default means a style list without a BlipStyle still yields one; the first
    // BlipStyle found wins.
    BlipStyle blipStyle = defaultStyle;
    for (com.luciad.view.lightspeed.k.e style : styles) {
      if (style instanceof BlipStyle) {
        blipStyle = (BlipStyle) style;
        break;
      }
    }
    return blipStyle;
  }

  /**
   * Returns the blip data holder for the given blip and paint parameters.
   */
  private RadarFrameState getBlipData(RadarVideoBuffer radarBuffer, B paintParameters, PaintContext context) {
    com.luciad.util.a.n cache = context.getView().getServices().gss();

    // The key combines buffer, token, paint parameters, world reference and this pass, so each
    // combination gets its own frame state.
    Object[] blipKey = {radarBuffer, radarBuffer.getToken(), paintParameters, context.getXYZWorldReference(), this};
    RadarFrameState frameState = (RadarFrameState) cache.E(blipKey);
    // A new frame state gets its geometry built at once and uses the buffer's first timestamp as
    // its time origin.
    if (frameState == null) {
      com.luciad.view.lightspeed.j.e.e geometry = createGeometry(radarBuffer, context);
      frameState = new RadarFrameState(context.getModelReference(), radarBuffer, geometry, radarBuffer.getFirstTimeStamp(), isCellBased());
      cache.a(blipKey, frameState);
    } else if (!frameState.matchesReference(context.getModelReference(), radarBuffer)) {
      RadarFrameState frameState2 = frameState;
      // Commit the range change directly; the geometry is rebuilt asynchronously
      frameState2.updateRange(radarBuffer);
      Runnable render = () -> {
        PaintContext effectsContext = com.luciad.internal.view.e.c.b.a(context.getLayer(), context.getView());
        com.luciad.view.lightspeed.j.e.e geometry = createGeometry(radarBuffer, effectsContext);
        frameState2.updateGeometry(effectsContext.getModelReference(), geometry);
      };
      // The rebuild runs as a task for this layer with a painting context made from the layer and
      // view; until it runs, the old geometry is drawn with the new range.
      context.getView().getServices().G(context.getLayer()).a(new com.luciad.view.lightspeed.j.a.e(this, render, true));
    }
    return frameState;
  }

  abstract boolean isCellBased();

  /**
   * Creates the geometry (i.e., the projected and world system vertex buffers and index buffers) for the given blip.
   */
  private com.luciad.view.lightspeed.j.e.e createGeometry(RadarVideoBuffer radarBuffer,
                                                          PaintContext context) {
    aO point = new aO();
    aj worldPoint = new aj();

    // A 21 by 21 vertex grid spans from minus to plus the range on both axes; for example, range
    // 5000 gives a step of 500.
    final int gridSize = 10;
    final double step = computeRange(radarBuffer) / gridSize;

    com.luciad.transformation.c transformation = context.eNP();
    final int indexCount = 2 * gridSize + 1;
    K floatBuffers = GLResources.getInstance().getBufferFactory();
    // Five floats per vertex: 441 vertices need 2205 floats.
    FloatBuffer geomBuffer = floatBuffers.createFloatBuffer(indexCount * indexCount * 5);
    IntBuffer indices;

    aj origin = new aj();
    try {
      // If the origin cannot be transformed it becomes NaN, which makes every world offset below
      // NaN as well.
      transformation.c(origin, origin);
    } catch (OutOfBoundsException e) {
      origin.move3D(Double.NaN, Double.NaN, Double.NaN);
    }

    for (int y = -gridSize; y <= gridSize; ++y) {
      for (int x = -gridSize; x <= gridSize; ++x) {
        try {
          point.move2D(x * step, y * step);
          transformation.c(point, worldPoint);
        } catch (OutOfBoundsException ignore) {
          // Vertices outside the transformation's domain are stored as NaN rather than skipped, so
          // buffer positions stay aligned with the grid indices.
          point.move2D(Double.NaN, Double.NaN);
          worldPoint.move3D(Double.NaN, Double.NaN, Double.NaN);
        }

        // Projected coordinates first, then the world coordinates.
        geomBuffer.put((float) point.getX()).put((float) point.getY());
        // World coordinates are relative to the transformed origin
        geomBuffer.put((float) (worldPoint.getX() - origin.getX())).put((float) (worldPoint.getY() - origin.getY())).put((float) (worldPoint.getZ() - origin.getZ()));
      }
    }

    // Despite the name, this counts indices: four per quad over 20 by 20 quads, 1600 in all.
    final int quadCount = 4 * (indexCount - 1) * (indexCount - 1);
    indices = floatBuffers.createIntBuffer(quadCount);
    for (int y = -gridSize; y < gridSize; ++y) {
      int yIndex = y + gridSize;
      for (int x = -gridSize; x < gridSize; ++x) {
        int xIndex = x + gridSize;
        // Each quad lists its corners as current, right, right in the next row, and current in the
        // next row.
        indices.put(yIndex * indexCount + xIndex);
        indices.put(yIndex * indexCount + xIndex + 1);
        indices.put((yIndex + 1) * indexCount + xIndex + 1);
        indices.put((yIndex + 1) * indexCount + xIndex);
      }
    }

    // 10791 is the interleaved vertex format: 2 projected and 3 world floats per vertex
    return com.luciad.view.lightspeed.j.e.k.a(geomBuffer, indexCount * indexCount, origin, 10791, indices, quadCount,
                                              com.luciad.view.lightspeed.j.e.j.WRx);
  }

  // Queries the maximum texture size (3379) of the current OpenGL context.
  int getMaxTextureSize(GLDrawable gl) {
    int[] maxTextureSize = new int[1];
    gl.getGL().glGetIntegerv(3379, maxTextureSize);
    return maxTextureSize[0];
  }

  public A getRequiredOpenGLProfile() {
    return A.Wfd;
  }
}
