package com.luciad.radar.style;

import com.luciad.internal.rendering.radarvideo.RadarVideoBuffer;
import com.luciad.model.Model;
import com.luciad.radarvideo.RadarVideoDataModel;
import com.luciad.radarvideo.RadarVideoObject;
import com.luciad.transformation.c;
import com.luciad.view.graphics.gl.GL;
import com.luciad.view.graphics.gl.GLDrawable;
import com.luciad.view.lightspeed.PaintContext;
import com.luciad.view.lightspeed.gl.resource.shader.ShaderProgram;
import com.luciad.view.lightspeed.k_2;
import com.luciad.view.lightspeed.layer.b;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Radar buffers fed with sweeps, and a recording GL and paint context to paint them with.
 */
final class RadarTestSupport {

  static final int MAX_TEXTURE_SIZE = 256;

  private RadarTestSupport() {
  }

  /**
   * A buffer that builds its bins after four sweeps.
   */
  static RadarVideoBuffer buffer() {
    // The property is read when the buffer is built and stays set for the JVM until cleared.
    System.setProperty("com.luciad.realtime.lightspeed.radarvideo.recordsForInitialization", "4");
    return new RadarVideoBuffer(RadarVideoDataModel.RADAR_VIDEO_TYPE);
  }

  /**
   * A radar video object whose buffer builds its bins after four sweeps.
   */
  static RadarVideoObject radarObject() {
    System.setProperty("com.luciad.realtime.lightspeed.radarvideo.recordsForInitialization", "4");
    return new RadarVideoObject(RadarVideoDataModel.RADAR_VIDEO_TYPE);
  }

  /**
   * Adds one 90 degree sweep per quadrant, starting at north; the first four sweeps of a buffer
   * make it build four bins, later ones go into bin 0 to 3.
   */
  static void addTurn(RadarVideoBuffer aBuffer, long aTimeStamp, int aRecordNumber, double aResolution, int[] aSamples) {
    for (int quadrant = 0; quadrant < 4; quadrant++) {
      aBuffer.addSweep(-1, aTimeStamp, quadrant * 90, quadrant * 90 + 90, aRecordNumber, aResolution, 8, aSamples,
                       aSamples.length, 1);
    }
  }

  static GLDrawable drawable() {
    // The drawable's size is 64 x 48.
    return new GLDrawable(new GL(MAX_TEXTURE_SIZE), new Dimension(64, 48));
  }

  static PaintContext context(b aLayer, Model aModel) {
    return new PaintContext(new k_2(), aLayer, aModel, null, "world", new c());
  }

  /**
   * Returns, per glTexSubImage2D call, the texture bound at that time followed by the call's
   * arguments.
   */
  static List<Object[]> uploads(GL aGL) {
    List<Object[]> uploads = new ArrayList<>();
    // Uploads made before any bind are attributed to texture 0.
    Object bound = 0;
    for (Object[] call : aGL.getCalls()) {
      if (call[0].equals("glBindTexture")) {
        // call[0] is the GL function name, and for glBindTexture call[2] is the texture.
        bound = call[2];
      } else if (call[0].equals("glTexSubImage2D")) {
        // The recorded call is cloned so that replacing slot 0 leaves the GL's own record
        // unchanged.
        Object[] upload = call.clone();
        upload[0] = bound;
        uploads.add(upload);
      }
    }
    return uploads;
  }

  /**
   * Checks that the program's shader texts declare every uniform set on it.
   */
  static void assertUniformsDeclared(ShaderProgram aProgram) {
    String shaders = String.join("\n", aProgram.getShaders());
    for (String uniform : aProgram.getUniformNames()) {
      // Requires "uniform <type> <name>;" with single spaces; an array uniform or any other
      // spacing fails. The uniform name is the failure message.
      assertTrue(Pattern.compile("uniform \\w+ " + uniform + ";").matcher(shaders).find(), uniform);
    }
  }
}
