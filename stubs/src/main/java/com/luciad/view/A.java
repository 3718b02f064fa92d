// Stand-in for the host toolkit's view interface: repaint request and painting switch.
package com.luciad.view;

public interface A {

  void a(boolean aRepaint, Object aSource, String aMessage);

  boolean dfQ();

  void je(boolean aPaintingEnabled);
}
