// Stand-in for the host toolkit's paint pass kinds: the one constant callers compare with.
package com.luciad.view.lightspeed;

public enum E {
  Wfr
}
