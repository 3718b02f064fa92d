// Stand-in for the host toolkit's layer style: the colour it is built with.
package com.luciad.view.lightspeed.layer.e;

import com.luciad.view.lightspeed.g_2;

public class d {

  private final g_2 color;

  d(g_2 aColor) {
    color = aColor;
  }

  public static e gzM() {
    return new e();
  }

  public g_2 gaY() {
    return color;
  }
}
