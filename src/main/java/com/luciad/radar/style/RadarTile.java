package com.luciad.radar.style;

import com.luciad.view.graphics.gl.GL;
import com.luciad.view.graphics.gl.GLDrawable;
import com.luciad.view.graphics.gl.GLResources;
import com.luciad.view.lightspeed.gl.resource.texture.Texture;

import java.nio.FloatBuffer;

/**
 * Texture tile for the radar renderer.
 */
class RadarTile extends Texture {

  private static final int GL_TEXTURE_2D = 3553;
  private static final int GL_RG32F = 33328;
  private static final int GL_RG = 33319;
  private static final int GL_FLOAT = 5126;
  private static final int GL_OUT_OF_MEMORY = 1285;
  private static final int GL_TEXTURE_WRAP_S = 10242;
  private static final int GL_TEXTURE_WRAP_T = 10243;
  private static final int GL_CLAMP_TO_EDGE = 33071;
  private static final int GL_TEXTURE_MAG_FILTER = 10240;
  private static final int GL_TEXTURE_MIN_FILTER = 10241;
  private static final int GL_NEAREST = 9728;

  private int fWidth;
  private int fHeight;

  public RadarTile(int width, int height) {
    super(width, height);
    fWidth = width;
    fHeight = height;
  }

  /**
   * Two 4-byte floats per texel (RG32F): a 256 x 256 tile is 524,288 bytes.
   */
  public long getBytes() {
    return (long) fWidth * fHeight * 8;
  }

  public String getSourceString() {
    return "Radar feed";
  }

  /**
   * Binds this texture and reserves its size on the graphics card by uploading a blank image,
   * then sets clamping and nearest filtering.
   *
   * @param renderContext Rendering context with current adapter etc
   */
  @Override
  protected void initialize(GLDrawable renderContext) {
    super.initialize(renderContext);
    this.bind(renderContext);

    GL gl = renderContext.getGL();
    FloatBuffer floatBuffer = GLResources.getInstance().getBufferFactory().createFloatBuffer(fWidth * fHeight * 2);
    //Just upload a fully "transparent" image, so that the texture is definitely filled
    //and reserved on the GPU
    gl.glTexImage2D(GL_TEXTURE_2D, 0, GL_RG32F, fWidth, fHeight, 0, GL_RG, GL_FLOAT, floatBuffer);
    // Checked right after allocation so running out of texture memory fails here with a message;
    // any other error code is read and dropped.
    int error = gl.glGetError();
    if (error == GL_OUT_OF_MEMORY) {
      throw new RuntimeException("OpenGL error " + error + ": Could not allocate enough texture memory to visualize the radar. \nPlease check the maximum texture resolution supported by the GPU and/or run the application on a 64bit JVM.");
    }
    // Clamping stops lookups at a tile border from wrapping to the opposite edge, and nearest
    // filtering stops neighbouring amplitudes and timestamps from blending.
    gl.glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
    gl.glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
    gl.glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_NEAREST);
    gl.glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_NEAREST);
    this.unbind(renderContext);
  }


}
