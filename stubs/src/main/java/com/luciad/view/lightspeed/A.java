// Stand-in for the host toolkit's OpenGL profile: the one constant callers use.
package com.luciad.view.lightspeed;

public enum A {
  Wfd
}
