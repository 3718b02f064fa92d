// Stand-in for the host toolkit's shader loader: reads the shader text from the classpath.
package com.luciad.view.lightspeed.gl.resource.shader;

import com.luciad.view.graphics.gl.GL;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class ShaderLoader {

  private ShaderLoader() {
  }

  public static String loadVertexShader(GL aGL, String aPath) throws IOException {
    return load(aPath);
  }

  public static String loadFragmentShader(GL aGL, String aPath) throws IOException {
    return load(aPath);
  }

  private static String load(String aPath) throws IOException {
    try (InputStream stream = ShaderLoader.class.getClassLoader().getResourceAsStream(aPath)) {
      if (stream == null) {
        throw new IOException("Shader not found on the classpath: " + aPath);
      }
      return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
    }
  }
}
