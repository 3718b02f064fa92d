// Stand-in for the host toolkit's paint phase kinds: the one constant callers compare with.
package com.luciad.view.lightspeed;

public enum D {
  Wfn
}
