// Stand-in for the host toolkit's geometry painter: keeps every geometry it is asked to draw.
package com.luciad.view.lightspeed.j.e;

import com.luciad.view.graphics.gl.GLDrawable;
import com.luciad.view.lightspeed.k_2;

import java.util.ArrayList;
import java.util.List;

public class f {

  private final List<e> drawn = new ArrayList<>();

  public void a(GLDrawable aGLDrawable, k_2 aView, e aGeometry) {
    drawn.add(aGeometry);
  }

  public List<e> getDrawn() {
    return drawn;
  }
}
