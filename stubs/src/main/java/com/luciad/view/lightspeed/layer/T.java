// Stand-in for the host toolkit's Lightspeed paint state: the one constant callers use.
package com.luciad.view.lightspeed.layer;

public enum T {
  WJb
}
