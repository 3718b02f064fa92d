// Stand-in for the host toolkit's layer style builder: keeps the colour it is given.
package com.luciad.view.lightspeed.layer.e;

import com.luciad.view.lightspeed.g_2;

public class e {

  private g_2 color;

  public e c(g_2 aColor) {
    color = aColor;
    return this;
  }

  public d gzN() {
    return new d(color);
  }
}
