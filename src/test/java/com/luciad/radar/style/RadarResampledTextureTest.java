/*
 * Tests RadarResampledTexture on its own. Resample draws each sweep into the amplitude, time stamp
 * and mask textures, with one instanced draw per azimuth span. renderDebug reads those textures,
 * and destroy deletes them. The update and debug shader programs are cached under the texture
 * paired with a named key, and the program helper rebuilds that key to fetch them. A second test
 * checks that a sweep with more samples than the vertex buffer holds is refused.
 */
package com.luciad.radar.style;

import com.luciad.internal.rendering.radarvideo.RadarVideoSweep;
import com.luciad.internal.util.NamedKey;
import com.luciad.util.array.GrowableIntArray;
import com.luciad.view.graphics.gl.GL;
import com.luciad.view.graphics.gl.GLDrawable;
import com.luciad.view.lightspeed.PaintContext;
import com.luciad.view.lightspeed.gl.resource.shader.ShaderProgram;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

class RadarResampledTextureTest {

  /**
   * Builds a sweep from its samples; the sample count passed on is always the length of the given
   * array.
   */
  private static RadarVideoSweep sweep(long aTimeStamp, double aStartAzimuth, double aEndAzimuth, int aRecordNumber,
                                       double aResolution, int aSampleOffset, int... aSamples) {
    GrowableIntArray samples = new GrowableIntArray();
    samples.append(aSamples, 0, aSamples.length);
    return new RadarVideoSweep(-1, aStartAzimuth, aEndAzimuth, aRecordNumber, aResolution, aSamples.length,
                               aSampleOffset, samples, aTimeStamp, 1);
  }

  private static ShaderProgram program(PaintContext aContext, RadarResampledTexture aTexture, String aKey) {
    return (ShaderProgram) aContext.getView().getServices().getResourceCache()
                                   .get(new Object[]{aTexture, new NamedKey(aKey)});
  }

  @Test
  void resamplesEachSweepWithItsUniformsAndSplitsSweepsAcrossNorth() {
    RadarResampledTexture texture = new RadarResampledTexture(new RadarSettings(8, 500, 16));
    GLDrawable drawable = RadarTestSupport.drawable();
    GL gl = drawable.getGL();
    PaintContext context = RadarTestSupport.context(null, null);
    // From 350 to 10 crosses north, so it is drawn as two spans, 350 to 360 and 0 to 10; it has
    // five samples of cell size 10 starting at record 2, giving uStartRange 2 x 10 = 20.
    RadarVideoSweep acrossNorth = sweep(1000, 350, 10, 2, 10, 3, 1, 2, 3, 4, 5);
    // From 180 back to 90 runs backwards; it stays one span with its azimuths ordered 90 to 180,
    // and record 0 gives start range 0.
    RadarVideoSweep backwards = sweep(3500, 180, 90, 0, 20, 8, 7, 8);

    texture.resample(drawable, List.of(acrossNorth, backwards), BlipStyle.builder().fadeTime(0.25).buildStyle(),
                     context);

    ShaderProgram program = program(context, texture, "RadarMatrixUpdate");
    assertEquals(List.of(10f, 20f), program.getUniformValues("uCellSize"));
    assertEquals(List.of(20f, 0f), program.getUniformValues("uStartRange"));
    assertEquals(List.of(500f, 500f), program.getUniformValues("uMaxDistance"));
    assertEquals(List.of(0.25f, 0.25f), program.getUniformValues("uAmplitudeThreshold"));
    // The sixth sweep argument 3 goes with an amplitude scale of 1/8, and 8 goes with 1/256.
    assertEquals(List.of(1 / 8f, 1 / 256f), program.getUniformValues("uAmplitudeScale"));
    // uTime is each sweep's time stamp minus the first one's, in seconds: (3500 - 1000) / 1000 =
    // 2.5.
    assertEquals(List.of(0f, 2.5f), program.getUniformValues("uTime"));
    // Azimuth uniforms are set per span, so they have three entries, against two for the per-sweep
    // uniforms.
    assertEquals(List.of(350f, 0f, 90f), program.getUniformValues("uStartAzimuth"));
    assertEquals(List.of(360f, 10f, 180f), program.getUniformValues("uEndAzimuth"));
    assertFalse(program.isBound());
    RadarTestSupport.assertUniformsDeclared(program);

    // Each draw records (7, 0, 4, n), where n is the sweep's sample count: 5 for both spans of the
    // sweep that crosses north, and 2 for the other sweep.
    assertEquals(List.of(List.of(7, 0, 4, 5), List.of(7, 0, 4, 5), List.of(7, 0, 4, 2)),
                 gl.calls("glDrawArraysInstanced").stream().map(List::of).collect(Collectors.toList()));
    List<Object[]> uploads = gl.calls("glBufferSubData");
    // The second upload already holds the second sweep's samples, so the split sweep's samples
    // were uploaded once for both of its spans.
    assertArrayEquals(new int[]{1, 2, 3, 4, 5}, (int[]) uploads.get(0)[3]);
    assertArrayEquals(new int[]{7, 8}, (int[]) uploads.get(1)[3]);
    // Each of the three textures is allocated at the settings' size of 16 x 8.
    assertEquals(List.of(List.of(16, 8), List.of(16, 8), List.of(16, 8)),
                 gl.calls("glTexImage2D").stream().map(call -> List.of(call[3], call[4])).collect(Collectors.toList()));

    texture.renderDebug(drawable, context);
    ShaderProgram debug = program(context, texture, "RadarMatrixDebug");
    // The debug time is the time of the latest sweep, 2.5.
    assertEquals(2.5, debug.getUniform("currentTime"));
    assertEquals(List.of(0, 1, 2), List.of(debug.getUniform("amplitude"), debug.getUniform("timeStamp"),
                                           debug.getUniform("mask")));
    RadarTestSupport.assertUniformsDeclared(debug);

    // The ids are read before destroy, which deletes all three in a single call and resets them to
    // -1.
    int[] targets = {texture.getAmplitudeTexture(), texture.getTimeStampTexture(), texture.getMaskTexture()};
    texture.destroy(drawable);
    assertArrayEquals(targets, (int[]) gl.calls("glDeleteTextures").get(0)[1]);
    assertEquals(-1, texture.getAmplitudeTexture());
  }

  @Test
  void rejectsSweepsWithMoreSamplesThanTheVertexBufferHolds() {
    RadarResampledTexture texture = new RadarResampledTexture(new RadarSettings(8, 500, 16));
    // 65537 samples are more than the vertex buffer holds, so resample throws.
    RadarVideoSweep tooLong = sweep(1000, 0, 1, 0, 1, 8, new int[65537]);

    assertThrows(IllegalArgumentException.class, () -> texture.resample(RadarTestSupport.drawable(),
        List.of(tooLong), BlipStyle.builder().buildStyle(), RadarTestSupport.context(null, null)));
  }
}
