// Stand-in for the host toolkit's Lightspeed elevation mode: the one constant callers use.
package com.luciad.view.lightspeed.k;

public enum o {
  WRU
}
