/*
 * Tests the two radar painters against a recording GL: the tiled RadarVideoRenderer, and the
 * RadarResamplingRenderer, which must get settings before it paints. The tests share one radar
 * object whose buffer the constructor fills with two turns of four 90 degree sweeps. Each paint
 * handles a group holding the radar and an object that is not a radar. Afterwards the tests check
 * the uniforms kept by the shader program cached under the painter, the recorded GL calls, and the
 * geometries collected in the view's drawn list.
 */
package com.luciad.radar.style;

import com.luciad.internal.rendering.radarvideo.RadarVideoAccessors;
import com.luciad.internal.rendering.radarvideo.RadarVideoBuffer;
import com.luciad.model.Model;
import com.luciad.radarvideo.RadarVideoObject;
import com.luciad.view.graphics.gl.GL;
import com.luciad.view.graphics.gl.GLDrawable;
import com.luciad.view.lightspeed.B;
import com.luciad.view.lightspeed.D;
import com.luciad.view.lightspeed.PaintContext;
import com.luciad.view.lightspeed.gl.resource.shader.ShaderProgram;
import com.luciad.view.lightspeed.j.e.e;
import com.luciad.view.lightspeed.layer.T;
import com.luciad.view.lightspeed.layer.d.d;
import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class RadarPainterTest {

  /**
   * Four range cells per sweep, so at a resolution of 10 the range is 4 x 10 = 40, the uRange the
   * tiled painter reports.
   */
  private static final int[] SAMPLES = {128, 255, 0, 64};

  private final RadarVideoObject radar = RadarTestSupport.radarObject();
  private final RadarVideoBuffer buffer = RadarVideoAccessors.createBuffer(radar);
  private final GLDrawable drawable = RadarTestSupport.drawable();
  private final GL gl = drawable.getGL();
  private final PaintContext context = RadarTestSupport.context(() -> { }, new Model());
  /**
   * The string sits beside the radar in the group; the upload and geometry counts below stay those
   * of the single radar.
   */
  private final List<d> groups = List.of(new d(T.WJb, List.of(radar, "not a radar")));
  private final B paintParameters = new B(null, null, T.WJb);

  RadarPainterTest() {
    // Range 40 m in range cells of 10 m, four bins of 90 degrees.
    RadarTestSupport.addTurn(buffer, 1000, 0, 10, SAMPLES);
    // The second turn, with a later time stamp, goes into the four bins that the first turn's
    // sweeps created.
    RadarTestSupport.addTurn(buffer, 1500, 0, 10, SAMPLES);
  }

  private ShaderProgram program(RadarPassBase<?> aPainter) {
    return (ShaderProgram) context.getView().getServices().getResourceCache().get(aPainter);
  }

  private List<e> drawnGeometries() {
    return context.getView().getServices().gsq().getDrawn();
  }

  @Test
  void tiledPainterPaintsTheTileWithTheUniformsOfTheStyleAndPersistence() {
    RadarVideoRenderer painter = new RadarVideoRenderer();
    BlipStyle style = BlipStyle.builder().blipColor(Color.red).trailColor(Color.blue).size(2)
                               .sizeMode(SizeMode.RELATIVE).intensity(3).fadeTime(0.1).buildStyle();
    // One paint per persistence value; the uniform value lists record one entry per paint, in the
    // order of Persistence.values().
    for (Persistence persistence : Persistence.values()) {
      painter.p(T.WJb, style.toBuilder().persistence(persistence).buildStyle());
      painter.a(drawable, groups, paintParameters, context);
    }

    ShaderProgram program = program(painter);
    assertEquals(List.of(1f, 4f, 8f, 16f), program.getUniformValues("uMaxSubPixelSamples"));
    assertEquals(List.of(1f, 2f, 2f, 3f), program.getUniformValues("uMaxMSAASamples"));
    assertArrayEquals(new float[]{1, 0, 0, 1}, (float[]) program.getUniform("uBlipColor"));
    assertArrayEquals(new float[]{0, 0, 1, 1}, (float[]) program.getUniform("uAfterglowColor"));
    // A size of 2 in relative size mode shows up as twice the buffer's rotation period.
    assertEquals((float) (2 * buffer.getRotationPeriod()), program.getUniform("uBlipAfterglow"));
    assertEquals(3f, program.getUniform("uPower"));
    assertEquals(0.1f, program.getUniform("uThreshold"));
    // 40 is four cells of 10; uCurrentAzimuth 360 is the end azimuth of the last sweep of the
    // turn, which runs from 270 to 360.
    assertEquals(40f, program.getUniform("uRange"));
    assertEquals(360f, program.getUniform("uCurrentAzimuth"));
    assertArrayEquals(new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1}, (float[]) program.getUniform("uTextureTransform"), 0);
    assertFalse(program.isBound());
    RadarTestSupport.assertUniformsDeclared(program);

    // One 4 x 4 tile: each bin's sweep uploaded once over the four paints.
    assertEquals(4, RadarTestSupport.uploads(gl).size());
    assertEquals(4, drawnGeometries().size());
    // A 21 x 21 vertex grid spans 20 x 20 cells, and the index count is 4 x 20 x 20 = 1600.
    assertEquals(21 * 21, drawnGeometries().get(0).getVertexCount());
    assertEquals(4 * 20 * 20, drawnGeometries().get(0).getIndexCount());
    // Projected x, y then world x, y, z: the first vertex is the corner at (-range, -range).
    float[] corner = new float[5];
    drawnGeometries().get(0).getVertices().get(0, corner);
    assertArrayEquals(new float[]{-40, -40, -40, -40, 0}, corner);

    // Painting with a different first argument to B adds no geometry: the drawn count stays at 4.
    painter.a(drawable, groups, new B(D.Wfn, null, T.WJb), context);
    assertEquals(4, drawnGeometries().size());
  }

  @Test
  void resamplingPainterResamplesTheSweepsReportedSinceTheLastPaint() {
    RadarResamplingRenderer painter = new RadarResamplingRenderer();
    // Settings must be set before the first paint; painting without them throws.
    assertThrows(IllegalStateException.class, () -> painter.a(drawable, groups, paintParameters, context));

    painter.setSettings(new RadarSettings(8, 500, 16));
    painter.p(T.WJb, BlipStyle.builder().persistence(Persistence.LOW).buildStyle());
    // The turns added in the constructor came before this painter's first paint and are not
    // resampled, so no instanced draw happens.
    painter.a(drawable, groups, paintParameters, context);
    assertTrue(gl.calls("glDrawArraysInstanced").isEmpty());

    // A third turn adds four sweeps after that paint, and the next paint makes one instanced draw
    // per sweep.
    RadarTestSupport.addTurn(buffer, 2000, 0, 10, SAMPLES);
    painter.a(drawable, groups, paintParameters, context);

    assertEquals(4, gl.calls("glDrawArraysInstanced").size());
    ShaderProgram program = program(painter);
    // Both successful paints used LOW persistence, and each recorded 4 sub-pixel samples.
    assertEquals(List.of(4f, 4f), program.getUniformValues("uMaxSubPixelSamples"));
    assertEquals(500f, program.getUniform("uRange"));
    // The texture size is the third settings value, 16, by the first, 8.
    assertArrayEquals(new float[]{16, 8}, (float[]) program.getUniform("uTextureSize"));
    assertEquals(List.of(0, 1, 2), List.of(program.getUniform("uAmplitudeTexture"),
                                           program.getUniform("uTimestampTexture"),
                                           program.getUniform("uMaskTexture")));
    // Mask, time stamp and amplitude targets are bound last, on units 2, 1 and 0.
    int[] targets = (int[]) gl.calls("glGenTextures").get(0)[1];
    List<Object[]> binds = gl.calls("glBindTexture");
    assertEquals(List.of(targets[2], targets[1], targets[0]),
                 binds.subList(binds.size() - 3, binds.size()).stream().map(call -> call[1]).collect(Collectors.toList()));
    RadarTestSupport.assertUniformsDeclared(program);
    // Each of the two paints made after the settings adds one geometry.
    assertEquals(2, drawnGeometries().size());
  }

  @Test
  void theGeometryIsRebuiltWhenTheRangeGrows() {
    RadarVideoRenderer painter = new RadarVideoRenderer();
    painter.a(drawable, groups, paintParameters, context);
    // A sweep of six cells of 10 grows the range from 40 to 60, so the next paint must rebuild the
    // geometry instead of reusing the 40 one.
    buffer.addSweep(-1, 2000, 0, 90, 0, 10, 8, new int[6], 6, 1);
    painter.a(drawable, groups, paintParameters, context);

    float[] corner = new float[2];
    // The last drawn geometry's first vertex is the corner at (-range, -range), now (-60, -60).
    drawnGeometries().get(drawnGeometries().size() - 1).getVertices().get(0, corner);
    assertArrayEquals(new float[]{-60, -60}, corner);
  }
}
